/*
 * Registers eight simple particle types under the mod's namespace and keeps each supplier in a
 * static field. The fields are null until register() has run. All eight go through reg, so they
 * share the same settings.
 */
package net.weltatra.ia_steampunked.registry;

import immersive_aircraft.cobalt.registration.Registration;

import java.util.function.Supplier;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.weltatra.ia_steampunked.Steampunked;

/** Particle-type registration. */
public final class SteampunkedParticles {
    private SteampunkedParticles() {}

    public static Supplier<SimpleParticleType> STEAM;
    public static Supplier<SimpleParticleType> EXHAUST;
    public static Supplier<SimpleParticleType> BURNER_FLAME;
    public static Supplier<SimpleParticleType> MUZZLE_FLASH;
    public static Supplier<SimpleParticleType> CASING;
    public static Supplier<SimpleParticleType> BANG;
    public static Supplier<SimpleParticleType> SMOKE_CLUSTER;
    public static Supplier<SimpleParticleType> SPLASH;

    public static void register() {
        STEAM         = reg("steam");
        EXHAUST       = reg("exhaust");
        BURNER_FLAME  = reg("burner_flame");
        MUZZLE_FLASH  = reg("muzzle_flash");
        CASING        = reg("casing");
        BANG          = reg("bang");
        SMOKE_CLUSTER = reg("smoke_cluster");
        SPLASH        = reg("splash");
    }

    /**
     * The empty anonymous subclass gives access to a SimpleParticleType constructor that is not
     * public. The false argument turns off the override-limiter flag.
     */
    private static Supplier<SimpleParticleType> reg(String name) {
        return Registration.register(BuiltInRegistries.PARTICLE_TYPE, Steampunked.locate(name),
                () -> new SimpleParticleType(false) {});
    }
}
