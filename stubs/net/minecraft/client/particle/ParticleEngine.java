// Stand-in for Minecraft's ParticleEngine: providers by particle type, live particles, ticked each client tick.
package net.minecraft.client.particle;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    /**
     * Unbounded, while vanilla drops the oldest past a per-group limit.
     */
    public final List<Particle> particles = new ArrayList<>();
    private final RandomSource random = RandomSource.create();

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** No sprite lists are shipped: a type's one sprite is the particle-atlas sprite named after the type. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(new SpriteSet() {
            TextureAtlasSprite sprite() {
                var atlas = (TextureAtlas) Minecraft.getInstance().getTextureManager().getTexture(TextureAtlas.LOCATION_PARTICLES);
                return atlas.getSprite(BuiltInRegistries.PARTICLE_TYPE.getKey(type));
            }
            public TextureAtlasSprite get(int age, int lifetime) { return sprite(); }
            public TextureAtlasSprite get(RandomSource random) { return sprite(); }
            public TextureAtlasSprite first() { return sprite(); }
        }));
    }

    /**
     * Adds at once, while vanilla queues new particles until its next tick.
     */
    public void add(Particle particle) { particles.add(particle); }

    /** Makes a particle through the provider of the options' type and adds it; null if none. */
    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        var provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        Particle p = provider == null ? null : provider.createParticle(options, Minecraft.getInstance().level, x, y, z, xd, yd, zd, random);
        if (p != null) add(p);
        return p;
    }

    public void tick() {
        for (Particle p : new ArrayList<>(particles)) if (p.isAlive()) p.tick();
        particles.removeIf(p -> !p.isAlive());
    }
}
