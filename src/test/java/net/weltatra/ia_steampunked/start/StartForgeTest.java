/*
 * Runs the shared loader checks under "forge". It also checks that the tab in the vanilla registry
 * is the very object the mod's deferred register holds, and that the whistle reaches the server
 * only on the END phase of a client tick.
 */
package net.weltatra.ia_steampunked.start;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.forge.SteampunkedForge;
import org.junit.jupiter.api.Test;

/** J2: the start on Forge. */
class StartForgeTest extends LoaderStart {
    @Override
    String loader() {
        return "forge";
    }

    @Test
    void theTabComesThroughTheDeferredRegister() {
        assertSame(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Steampunked.locate("ia_steampunked")), SteampunkedForge.TAB.get());
    }

    @Test
    void theTickHandlerRunsOnlyAtTheEndOfATick() {
        pilotHoldsTheWhistle();
        // A START post alone leaves the Buzzard silent, so a handler that ran on both phases would
        // fail this first check.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        assertFalse(serverBuzzard.isWhistling());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertTrue(serverBuzzard.isWhistling());
    }
}
