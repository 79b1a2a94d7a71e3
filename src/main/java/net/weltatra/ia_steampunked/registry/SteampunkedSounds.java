/*
 * Registers the buzzard's sound events and its weapons' sound events, each kept as a supplier in
 * its own static field. All names go through reg, which uses the same id for the registry entry
 * and for the event's location. That id is also the key the resource pack's sound definitions use.
 * Names are dotted, with "buzzard." for the aircraft and "weapon." for guns, bombs and explosions.
 * The fields stay null until register() has run.
 */
package net.weltatra.ia_steampunked.registry;

import immersive_aircraft.cobalt.registration.Registration;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.weltatra.ia_steampunked.Steampunked;

/** Sound-event registrations. */
public final class SteampunkedSounds {
    private SteampunkedSounds() {}

    /**
     * Many sounds come in pairs: a plain version and an "_INTERIOR" version of the same source.
     */
    public static Supplier<SoundEvent> PISTON_PUFF;
    public static Supplier<SoundEvent> PISTON_PUFF_INTERIOR;
    public static Supplier<SoundEvent> PISTON_LOOP_HIGH;
    public static Supplier<SoundEvent> PISTON_LOOP_HIGH_INTERIOR;
    /**
     * Each propeller pitch has four layers: plain, interior, distant and more distant.
     */
    public static Supplier<SoundEvent> PROP_LOW;
    public static Supplier<SoundEvent> PROP_LOW_INTERIOR;
    public static Supplier<SoundEvent> PROP_LOW_DISTANT;
    public static Supplier<SoundEvent> PROP_LOW_MOREDISTANT;
    public static Supplier<SoundEvent> PROP_HIGH;
    public static Supplier<SoundEvent> PROP_HIGH_INTERIOR;
    public static Supplier<SoundEvent> PROP_HIGH_DISTANT;
    public static Supplier<SoundEvent> PROP_HIGH_MOREDISTANT;
    /**
     * These are continuous loops for steam and burner, with separate turbo versions of the burner
     * loop.
     */
    public static Supplier<SoundEvent> STEAM_LOOP;
    public static Supplier<SoundEvent> STEAM_LOOP_INTERIOR;
    public static Supplier<SoundEvent> BURNER_LOOP;
    public static Supplier<SoundEvent> BURNER_LOOP_INTERIOR;
    public static Supplier<SoundEvent> BURNER_LOOP_TURBO;
    public static Supplier<SoundEvent> BURNER_LOOP_TURBO_INTERIOR;
    /**
     * The rattle loops come in low and high versions, each with an interior variant.
     */
    public static Supplier<SoundEvent> RATTLE_LOW;
    public static Supplier<SoundEvent> RATTLE_LOW_INTERIOR;
    public static Supplier<SoundEvent> RATTLE_HIGH;
    public static Supplier<SoundEvent> RATTLE_HIGH_INTERIOR;
    /**
     * One-shot sounds for ignition, venting and fuel.
     */
    public static Supplier<SoundEvent> GAS_IGNITE;
    public static Supplier<SoundEvent> STEAM_RELEASE;
    public static Supplier<SoundEvent> FUEL_FLOWING;
    /**
     * The whistle has three parts, an intro, a loop and an outro, so that it can start, hold and
     * stop as separate sounds.
     */
    public static Supplier<SoundEvent> WHISTLE_INTRO;
    public static Supplier<SoundEvent> WHISTLE_LOOP;
    public static Supplier<SoundEvent> WHISTLE_OUTRO;
    public static Supplier<SoundEvent> VALVE;
    /**
     * Sounds for controls, doors, storage and placing parts.
     */
    public static Supplier<SoundEvent> LEVER;
    public static Supplier<SoundEvent> DOOR_OPEN;
    public static Supplier<SoundEvent> DOOR_CLOSE;
    public static Supplier<SoundEvent> STORAGE_OPEN;
    public static Supplier<SoundEvent> STORAGE_CLOSE;
    public static Supplier<SoundEvent> PART_PLACE;
    /**
     * The gun sound has plain, distant and interior versions like the engine sounds; the rest are
     * hits, bombs and explosions.
     */
    public static Supplier<SoundEvent> GUN_TURRET_FIRE;
    public static Supplier<SoundEvent> GUN_TURRET_FIRE_DISTANT;
    public static Supplier<SoundEvent> GUN_TURRET_FIRE_INTERIOR;
    public static Supplier<SoundEvent> BULLET_HIT;
    public static Supplier<SoundEvent> BOMB_DROP;
    public static Supplier<SoundEvent> BOMB_WHISTLE;
    public static Supplier<SoundEvent> EXPLOSION;
    public static Supplier<SoundEvent> EXPLOSION_DISTANT;

    /**
     * Each line sets one field; every name gets a "buzzard." or "weapon." prefix before it reaches
     * locate.
     */
    public static void register() {
        PISTON_PUFF = reg("buzzard.piston_puff");
        PISTON_PUFF_INTERIOR = reg("buzzard.piston_puff_interior");
        PISTON_LOOP_HIGH = reg("buzzard.piston_loop_high");
        PISTON_LOOP_HIGH_INTERIOR = reg("buzzard.piston_loop_high_interior");
        PROP_LOW = reg("buzzard.prop_low");
        PROP_LOW_INTERIOR = reg("buzzard.prop_low_interior");
        PROP_LOW_DISTANT = reg("buzzard.prop_low_distant");
        PROP_LOW_MOREDISTANT = reg("buzzard.prop_low_moredistant");
        PROP_HIGH = reg("buzzard.prop_high");
        PROP_HIGH_INTERIOR = reg("buzzard.prop_high_interior");
        PROP_HIGH_DISTANT = reg("buzzard.prop_high_distant");
        PROP_HIGH_MOREDISTANT = reg("buzzard.prop_high_moredistant");
        STEAM_LOOP = reg("buzzard.steam_loop");
        STEAM_LOOP_INTERIOR = reg("buzzard.steam_loop_interior");
        BURNER_LOOP = reg("buzzard.burner_loop");
        BURNER_LOOP_INTERIOR = reg("buzzard.burner_loop_interior");
        BURNER_LOOP_TURBO = reg("buzzard.burner_loop_turbo");
        BURNER_LOOP_TURBO_INTERIOR = reg("buzzard.burner_loop_turbo_interior");
        RATTLE_LOW = reg("buzzard.rattle_low");
        RATTLE_LOW_INTERIOR = reg("buzzard.rattle_low_interior");
        RATTLE_HIGH = reg("buzzard.rattle_high");
        RATTLE_HIGH_INTERIOR = reg("buzzard.rattle_high_interior");
        GAS_IGNITE = reg("buzzard.gas_ignite");
        STEAM_RELEASE = reg("buzzard.steam_release");
        FUEL_FLOWING = reg("buzzard.fuel_flowing");
        WHISTLE_INTRO = reg("buzzard.whistle_intro");
        WHISTLE_LOOP = reg("buzzard.whistle_loop");
        WHISTLE_OUTRO = reg("buzzard.whistle_outro");
        VALVE = reg("buzzard.valve");
        LEVER = reg("buzzard.lever");
        DOOR_OPEN = reg("buzzard.door_open");
        DOOR_CLOSE = reg("buzzard.door_close");
        STORAGE_OPEN = reg("buzzard.storage_open");
        STORAGE_CLOSE = reg("buzzard.storage_close");
        PART_PLACE = reg("buzzard.part_place");
        // From here on, names use the "weapon." prefix instead of "buzzard.".
        GUN_TURRET_FIRE = reg("weapon.gun_turret_fire");
        GUN_TURRET_FIRE_DISTANT = reg("weapon.gun_turret_fire_distant");
        GUN_TURRET_FIRE_INTERIOR = reg("weapon.gun_turret_fire_interior");
        BULLET_HIT = reg("weapon.bullet_hit");
        BOMB_DROP = reg("weapon.bomb_drop");
        BOMB_WHISTLE = reg("weapon.bomb_whistle");
        EXPLOSION = reg("weapon.explosion");
        EXPLOSION_DISTANT = reg("weapon.explosion_distant");
    }

    /**
     * The same id is used for the registry name and inside the event. createVariableRangeEvent
     * gives no fixed hearing range, so the range comes from the volume the sound is played at.
     */
    private static Supplier<SoundEvent> reg(String name) {
        var id = Steampunked.locate(name);
        return Registration.register(BuiltInRegistries.SOUND_EVENT, id, () -> SoundEvent.createVariableRangeEvent(id));
    }
}
