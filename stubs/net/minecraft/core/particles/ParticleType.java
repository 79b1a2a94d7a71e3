// Stand-in for Minecraft's ParticleType: only what this mod calls.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) { }

    @Override
    public String toString() {
        Object id = BuiltInRegistries.PARTICLE_TYPE.getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}
