// Stand-in for Fabric API's ClientTickEvents: the launcher calls END_CLIENT_TICK's listeners after each client tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    /**
     * Only END_CLIENT_TICK is defined; Fabric API also has START_CLIENT_TICK.
     */
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>();

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft client);
    }
}
