// Stand-in for Minecraft's SpellParticleOption: a spell particle's type, colour and power.
package net.minecraft.core.particles;

public class SpellParticleOption implements ParticleOptions {
    private final ParticleType<SpellParticleOption> type;

    private SpellParticleOption(ParticleType<SpellParticleOption> type) { this.type = type; }

    /**
     * Colour and power are dropped here, unlike the game's.
     */
    public static SpellParticleOption create(ParticleType<SpellParticleOption> type, int color, float power) { return new SpellParticleOption(type); }

    @Override
    public ParticleType<SpellParticleOption> getType() { return type; }
}
