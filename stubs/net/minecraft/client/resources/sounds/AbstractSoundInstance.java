// Stand-in for Minecraft's AbstractSoundInstance: a sound's id, source, volume, pitch, position and flags (public so tests read them).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    public final Identifier location;
    public final SoundSource source;
    protected final RandomSource random;
    public float volume = 1.0F, pitch = 1.0F;
    public double x, y, z;
    public boolean looping, relative;
    public int delay;
    public SoundInstance.Attenuation attenuation = SoundInstance.Attenuation.LINEAR;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { this(sound.location(), source, random); }

    protected AbstractSoundInstance(Identifier location, SoundSource source, RandomSource random) {
        this.location = location; this.source = source; this.random = random;
    }
}
