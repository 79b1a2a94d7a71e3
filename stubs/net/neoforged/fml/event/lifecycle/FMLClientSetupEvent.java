// Stand-in for NeoForge's FMLClientSetupEvent: enqueued work runs at once (one thread).
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // NeoForge instead queues this to run on the main thread after parallel setup.
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
