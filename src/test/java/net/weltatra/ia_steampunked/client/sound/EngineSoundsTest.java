/*
 * Drives a client-side Buzzard through changes in throttle, camera distance, upgrades, riding and
 * removal, and checks which sounds the client sound manager starts or stops. Every test creates
 * its Buzzard through buzzard(), which clears the one-shot record and stores the Buzzard in a
 * static field. Each test then advances time through ticks(), which moves the camera relative to
 * that Buzzard before every client tick. The played list keeps growing with each one-shot, so
 * assertions compare counts taken at different points, while playing shows only what is live at
 * that moment.
 */
package net.weltatra.ia_steampunked.client.sound;

import static net.weltatra.ia_steampunked.TestGame.*;
import static net.weltatra.ia_steampunked.registry.SteampunkedSounds.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.entity.SteamBombEntity;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;
import org.junit.jupiter.api.Test;

/** J23: the sound manager's loops and one-shots for a Buzzard ticked on the client. */
class EngineSoundsTest {
    static final Minecraft MC = Minecraft.getInstance();
    /**
     * Shared with ticks(), so the camera follows whichever Buzzard buzzard() made last.
     */
    static BuzzardEntity buzzard;
    /**
     * Offset along z from the Buzzard to the camera; the first test raises it to 200 to reach the
     * distant propeller variants, then sets it back to 5.
     */
    static double cameraDistance = 5;

    static BuzzardEntity buzzard(float throttle) {
        // Only the one-shot record is cleared here; loops still in playing are left for the tick
        // logic to stop.
        MC.soundManager.played.clear();
        return buzzard = clientBuzzard(throttle);
    }

    // The camera follows the moving Buzzard.
    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            // The camera goes 1.5 above and cameraDistance behind the Buzzard before every tick,
            // so distance-based sound choices see a fixed offset even while it moves.
            MC.gameRenderer.mainCamera().setPosition(buzzard.position().add(0, 1.5, cameraDistance));
            launcher.tick();
        }
    }

    /**
     * Matches on sound location rather than instance identity, because each play of an event is a
     * separate instance.
     */
    static long count(List<SoundInstance> l, Supplier<SoundEvent> e) { return l.stream().filter(s -> ((AbstractSoundInstance) s).location.equals(e.get().location())).count(); }
    static long played(Supplier<SoundEvent> e) { return count(MC.soundManager.played, e); }
    static boolean playing(Supplier<SoundEvent> e) { return count(MC.soundManager.playing, e) > 0; }
    static boolean loops() { return MC.soundManager.playing.stream().anyMatch(s -> s instanceof LoopSound); }

    @Test
    void throttleAndDistanceStartAndStopLoopsAndOneShots() {
        BuzzardEntity b = buzzard(0.1f);
        ticks(100);
        // At throttle 0.1, startup plays exactly one ignition and one valve sound between them.
        assertEquals(2, played(GAS_IGNITE) + played(VALVE));
        long puffs = played(PISTON_PUFF);
        assertTrue(puffs > 2 && !playing(PISTON_LOOP_HIGH) && playing(PROP_LOW) && playing(BURNER_LOOP));
        b.setEngineTarget(1f);
        ticks(60);
        // After 60 ticks at full throttle the high piston and propeller loops run, and the camera
        // at 5 hears the near propeller, not the distant one.
        assertTrue(playing(PISTON_LOOP_HIGH) && playing(PROP_HIGH) && !playing(PROP_HIGH_DISTANT));
        puffs = played(PISTON_PUFF);
        ticks(10);
        assertEquals(puffs, played(PISTON_PUFF)); // none at high rpm
        upgrade(b, SteampunkedItems.SPOUT_TURBO.get());
        cameraDistance = 200;
        ticks(2);
        // The turbo plus a camera 200 away switches to both distant propeller variants and drops
        // the near one.
        assertTrue(playing(PROP_HIGH_DISTANT) && playing(PROP_HIGH_MOREDISTANT) && !playing(PROP_HIGH));
        cameraDistance = 5;
        ticks(2);
        assertTrue(playing(BURNER_LOOP_TURBO) && !playing(BURNER_LOOP));
        b.setEngineTarget(0f);
        // With throttle 0 for 200 ticks the engine shuts down: one steam release, a second valve
        // sound, and no ignition beyond the first.
        ticks(200);
        assertEquals(List.of(1L, 2L, 1L), List.of(played(STEAM_RELEASE), played(VALVE), played(GAS_IGNITE)));
        assertFalse(playing(STEAM_LOOP) || playing(BURNER_LOOP_TURBO) || playing(PROP_LOW));
        b.setOnGround(true); // still rolling
        ticks(1);
        assertTrue(playing(RATTLE_LOW));
        // Pontoons silence the ground rattle within one tick.
        upgrade(b, SteampunkedItems.PONTOONS.get());
        ticks(1);
        assertFalse(playing(RATTLE_LOW));
    }

    @Test
    void firstPersonRiderHearsTheInteriorAndAClosedCabMutesTheOutside() {
        buzzard(1f);
        MC.player.startRiding(buzzard);
        ticks(20);
        assertTrue(playing(PROP_HIGH_INTERIOR) && playing(PROP_HIGH));
        upgrade(buzzard, SteampunkedItems.CLOSED_CAB.get());
        ticks(2);
        assertTrue(playing(PROP_HIGH_INTERIOR) && !playing(PROP_HIGH));
        MC.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        ticks(2);
        MC.options.setCameraType(CameraType.FIRST_PERSON);
        // This is asserted before any tick after switching back, so it reads what the third-person
        // ticks left: exterior propeller on, interior off.
        assertTrue(!playing(PROP_HIGH_INTERIOR) && playing(PROP_HIGH));
    }

    @Test
    void loopsStopWhenTheBuzzardGoesOrTheLevelChanges() {
        buzzard(1f);
        ticks(10);
        buzzard.discard();
        ticks(1);
        assertFalse(loops());
        buzzard(1f);
        ticks(10);
        // client() gives a fresh client level; two ticks later no LoopSound may remain.
        client();
        ticks(2);
        assertFalse(loops());
    }

    @Test
    void fallingBombWhistlesOnce() {
        buzzard(0f);
        var bomb = new SteamBombEntity(SteampunkedEntities.STEAM_BOMB.get(), MC.level);
        MC.level.addFreshEntity(bomb);
        ticks(3);
        // Three ticks of a falling bomb yield exactly one whistle, not one per tick.
        assertEquals(1, played(BOMB_WHISTLE));
    }
}
