/*
 * Ticks a client Buzzard and reads the steam_* animation variables that setAnimationVariables
 * publishes for a given partial tick. The first test checks interpolated and derived values; the
 * second checks that the door's first tick snaps into place without a sound.
 */
package net.weltatra.ia_steampunked.entity;

import static immersive_aircraft.resources.bbmodel.BBAnimationVariables.get;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.registry.SteampunkedSounds;
import org.junit.jupiter.api.Test;

/** J21: the steam_* animation variables of a Buzzard ticked on the client. */
class BuzzardAnimationTest {
    @Test
    void variablesFollowTheClientsPartsByPartialTick() {
        BuzzardEntity b = TestGame.clientBuzzard(1f);
        b.setOnGround(true);
        for (int i = 0; i < 40; i++) TestGame.launcher.tick();
        b.setDoorOpen(true);
        for (int i = 0; i < 5; i++) TestGame.launcher.tick();
        b.setAnimationVariables(0.5f);
        assertTrue(b.crank > b.crankO);
        // At partial tick 0.5 the crank reads the midpoint of its previous and current angle.
        assertEquals((b.crankO + b.crank) / 2, get("steam_crank"), 1e-4);
        assertTrue(get("steam_prop") > 0 && get("steam_wheel") > 0);
        assertTrue(get("steam_throttle") > 0.9f);
        assertEquals(1f, get("steam_valve"));
        assertEquals(1f, get("steam_brake")); // on the ground with nobody at the controls
        // Five ticks after opening, at partial tick 0.5, is 4.5 of a 15-tick travel, so t = 0.3,
        // eased by smoothstep t²(3 − 2t) = 0.09 × 2.4 = 0.216.
        float t = 4.5f / 15;
        assertEquals(t * t * (3 - 2 * t), get("steam_door"), 1e-4);
        assertNotEquals(0f, get("steam_orn_x")); // the engine shakes the ornament
    }

    @Test
    void doorSnapsSilentlyOnTheFirstTickThenSoundsOnChange() {
        BuzzardEntity b = TestGame.clientBuzzard(0f);
        b.setDoorOpen(true);
        TestGame.launcher.tick();
        b.setAnimationVariables(0f);
        // The very first tick puts the door straight at fully open and plays nothing; only the
        // later change to closed plays DOOR_CLOSE.
        assertEquals(1f, get("steam_door"));
        assertTrue(Minecraft.getInstance().level.sounds.isEmpty());
        b.setDoorOpen(false);
        TestGame.launcher.tick();
        assertEquals(SteampunkedSounds.DOOR_CLOSE.get(), Minecraft.getInstance().level.sounds.get(0).sound());
    }
}
