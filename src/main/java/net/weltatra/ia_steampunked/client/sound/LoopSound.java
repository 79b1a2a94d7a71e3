package net.weltatra.ia_steampunked.client.sound;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/**
 * Looping sound that plays until it is killed or its entity is removed.
 * Two modes: positioned 1.5 blocks above the entity, or at the listener.
 */
public class LoopSound extends AbstractTickableSoundInstance {

	private final Entity entity;
	private final boolean interior;
	private boolean dead;

	public LoopSound(SoundEvent sound, Entity entity, boolean interior) {
		super(sound, SoundSource.NEUTRAL, SoundInstance.createUnseededRandom());
		this.entity = entity;
		this.interior = interior;
		looping = true;
		delay = 0;
		// Starts just above zero because set() clamps to at least 0.001; a loop is removed through
		// kill(), never by a zero volume.
		volume = 0.001f;
		pitch = 1f;
		attenuation = SoundInstance.Attenuation.NONE;
		// Interior sounds are relative to the listener, so the 0,0,0 set by sync() means at the
		// head.
		relative = interior;
		sync();
	}

	@Override
	public void tick() {
		if (dead || entity.isRemoved()) {
			// An entity that is removed stops its sound even if kill() never came.
			stop();
		} else {
			sync();
		}
	}

	private void sync() {
		if (interior) {
			x = 0d; y = 0d; z = 0d;
		} else {
			x = entity.getX();
			y = entity.getY() + 1.5d;
			z = entity.getZ();
		}
	}

	public void set(float volume, float pitch) {
		// Pitch is clamped to 0.5–2, so pitch values computed outside that range flatten at the
		// ends.
		this.volume = Math.max(0.001f, Math.min(1f, volume));
		this.pitch = Math.max(0.5f, Math.min(2f, pitch));
	}

	public void kill() {
		dead = true;
	}

	@Override
	public boolean isStopped() {
		return dead || entity.isRemoved() || super.isStopped();
	}

	@Override
	public boolean canStartSilent() {
		// Starts near silent; the volume is raised through set()
		return true;
	}
}
