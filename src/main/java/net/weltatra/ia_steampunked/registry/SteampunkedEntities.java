/*
 * Builds three entity types, the buzzard aircraft, the steam bomb and the tracer bullet, and
 * registers them through the Immersive Aircraft registration helper. Each result is kept as a
 * supplier in a static field. Those fields stay null until register() has run, so nothing may call
 * get() on them before then. Every builder is finished inside the supplier that
 * Registration.register receives, using a resource key made from the same id as its registry
 * entry.
 */
package net.weltatra.ia_steampunked.registry;

import immersive_aircraft.cobalt.registration.Registration;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.entity.SteamBombEntity;
import net.weltatra.ia_steampunked.entity.bullet.TracerBulletEntity;

/** Entity registrations. */
public final class SteampunkedEntities {
    private SteampunkedEntities() {}

    public static Supplier<EntityType<BuzzardEntity>> BUZZARD;
    public static Supplier<EntityType<SteamBombEntity>> STEAM_BOMB;
    public static Supplier<EntityType<TracerBulletEntity>> TRACER_BULLET;

    public static void register() {
        // The hitbox is 2.0 blocks wide and 1.5 blocks tall, and clients track the aircraft from
        // up to 12 chunks away.
        BUZZARD = register("buzzard", EntityType.Builder.of(BuzzardEntity::new, MobCategory.MISC)
                .sized(2.0f, 1.5f).clientTrackingRange(12));
        // Position updates go out every 2 ticks, and fireImmune keeps the bomb from burning up on
        // its way down.
        STEAM_BOMB = register("steam_bomb", EntityType.Builder.of(SteamBombEntity::new, MobCategory.MISC)
                .sized(0.3f, 0.3f).clientTrackingRange(10).updateInterval(2).fireImmune());
        // This has a 0.25-block box and updates only every 10 ticks.
        TRACER_BULLET = register("tracer_bullet", EntityType.Builder.of(TracerBulletEntity::new, MobCategory.MISC)
                .sized(0.25f, 0.25f).clientTrackingRange(10).updateInterval(10).fireImmune());
    }

    /**
     * Builds the key from the same id used for registration, so the key in the built type matches
     * its registry name.
     */
    private static <T extends Entity> Supplier<EntityType<T>> register(String name, EntityType.Builder<T> builder) {
        var id = Steampunked.locate(name);
        var key = ResourceKey.create(Registries.ENTITY_TYPE, id);
        return Registration.register(BuiltInRegistries.ENTITY_TYPE, id, () -> builder.build(key));
    }
}
