// Stand-in for Minecraft's SoundInstance: what the sound manager is asked to play (its settings are AbstractSoundInstance's fields).
package net.minecraft.client.resources.sounds;

import net.minecraft.util.RandomSource;

public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }

    static RandomSource createUnseededRandom() { return RandomSource.create(); }

    default boolean canStartSilent() { return false; }
}
