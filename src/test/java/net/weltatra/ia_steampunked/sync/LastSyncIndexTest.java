package net.weltatra.ia_steampunked.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.Callable;
import launcher.Launcher;
import org.junit.jupiter.api.Test;

/** J29: with the mixin, the Buzzard's sync bound reaches one past its last non-inventory slot. */
class LastSyncIndexTest {
    /** Runs inside the launcher's class loader: the Buzzard's slot description and its sync bound. */
    public static class Probe implements Callable<Object> {
        @Override
        public Object call() {
            TestGameProbe game = new TestGameProbe();
            return new int[] {game.lastSyncIndex(), game.slotCount()};
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void theMixinWidensTheBound() throws Exception {
        // This first run uses the test's own class loader, without the mixin, and gives the plain
        // bound.
        int[] plain = (int[]) new Probe().call();
        assertEquals(plain[1] - 1, plain[0]); // the Buzzard's last slot is a crate slot, not an inventory slot
        ClassLoader game = Launcher.withMixin("fabric");
        Thread.currentThread().setContextClassLoader(game);
        // Loading Probe by name through the game loader gives a separate copy of it and
        // TestGameProbe with the mixin applied. It is cast only to Callable, because that copy is
        // not the same class as this loader's Probe.
        Callable<Object> probe = (Callable<Object>) Class.forName(Probe.class.getName(), true, game).getConstructor().newInstance();
        // The widened bound is the slot count. With 20 slots, the plain bound is 19 and the
        // widened one is 20, which reaches the last crate slot.
        assertEquals(plain[0] + 1, ((int[]) probe.call())[0]);
    }
}
