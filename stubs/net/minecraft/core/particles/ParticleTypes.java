// Stand-in for Minecraft's ParticleTypes: the vanilla particle types this mod uses, registered by id.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ParticleTypes {
    public static final ParticleType<SpellParticleOption> EFFECT = register("effect", new ParticleType<>(false));
    public static final SimpleParticleType SMOKE = register("smoke", new SimpleParticleType(false));

    private static <T extends ParticleType<?>> T register(String path, T type) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(path), type);
    }
}
