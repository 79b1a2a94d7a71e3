// Stand-in for Forge's DistExecutor: the stand-in game is always a client.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        // Runs for CLIENT whatever the real side; Forge checks the running distribution.
        if (dist == Dist.CLIENT) toRun.get().run();
    }
}
