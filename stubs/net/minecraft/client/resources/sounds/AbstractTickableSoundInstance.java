// Stand-in for Minecraft's AbstractTickableSoundInstance: a sound ticked by the sound manager until stopped.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { super(sound, source, random); }

    public boolean isStopped() { return stopped; }
    protected final void stop() { stopped = true; }

    public abstract void tick();
}
