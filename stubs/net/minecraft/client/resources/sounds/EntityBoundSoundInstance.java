// Stand-in for Minecraft's EntityBoundSoundInstance: follows its entity and stops when the entity is removed.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public class EntityBoundSoundInstance extends AbstractTickableSoundInstance {
    public final Entity entity;

    public EntityBoundSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, Entity entity, long seed) {
        // The seed is ignored here, while Minecraft seeds the sound's random with it.
        super(sound, source, RandomSource.create());
        this.volume = volume; this.pitch = pitch; this.entity = entity;
        tick();
    }

    @Override
    public void tick() {
        if (entity.isRemoved()) stop();
        else { x = entity.getX(); y = entity.getY(); z = entity.getZ(); }
    }
}
