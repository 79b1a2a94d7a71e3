/*
 * Runs the shared loader checks under "fabric", and checks that calling Steampunked.init() a
 * second time leaves the mod's item and sound counts unchanged.
 */
package net.weltatra.ia_steampunked.start;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.registries.BuiltInRegistries;
import net.weltatra.ia_steampunked.Steampunked;
import org.junit.jupiter.api.Test;

/** J1: the start on Fabric. */
class StartFabricTest extends LoaderStart {
    @Override
    String loader() {
        return "fabric";
    }

    @Test
    void aRepeatedInitRegistersNothingTwice() {
        long items = ours(BuiltInRegistries.ITEM), sounds = ours(BuiltInRegistries.SOUND_EVENT);
        Steampunked.init();
        assertEquals(items, ours(BuiltInRegistries.ITEM));
        assertEquals(sounds, ours(BuiltInRegistries.SOUND_EVENT));
    }
}
