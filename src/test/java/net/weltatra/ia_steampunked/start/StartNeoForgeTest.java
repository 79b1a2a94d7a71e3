/*
 * Runs the shared loader checks under "neoforge", plus the identity of the tab obtained through
 * the deferred register.
 */
package net.weltatra.ia_steampunked.start;

import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.core.registries.BuiltInRegistries;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.neoforge.SteampunkedNeoForge;
import org.junit.jupiter.api.Test;

/** J3: the start on NeoForge; its ClientTickEvent.Post runs the client tick (clientTickRunsTheModsTick). */
class StartNeoForgeTest extends LoaderStart {
    @Override
    String loader() {
        return "neoforge";
    }

    @Test
    void theTabComesThroughTheDeferredRegister() {
        // assertSame compares identity, so the registry must hold the same tab object, not an
        // equal one.
        assertSame(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Steampunked.locate("ia_steampunked")), SteampunkedNeoForge.TAB.get());
    }
}
