/*
 * Turns a buzzard's engine power, ground motion and whistle flag into layered client sounds on
 * each call to tick, which receives the listener's camera position and whether that listener rides
 * inside. Each layer's volume is the product of a DistanceCurve factor, an outside or inside gain
 * and a throttle or speed crossfade. The loop fields persist across ticks: loop() starts, retunes
 * or kills each one, and its result must be stored back in the field. The was/last fields turn
 * state changes into one-shot sounds, and stop() kills every layer.
 */
package net.weltatra.ia_steampunked.client.sound;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.registry.SteampunkedSounds;

/**
 * Layers the buzzard's sounds: piston puffs and loop, low and high propeller loops at several
 * distances, steam, burner, ground rattle and the whistle. Each loop has an exterior variant,
 * scaled by a distance curve, and an interior variant played at the listener.
 */
public class BuzzardSoundManager {

	/**
	 * These are mutable statics shared by every manager instance, so a change takes effect on the
	 * next tick of each buzzard.
	 */
	public static float EXTERIOR_VOLUME = 0.9f;
	public static float INTERIOR_VOLUME = 0.55f;
	public static float ENGINE_PITCH = 0.85f;

	/**
	 * Running rpm spans IDLE_RPM at zero throttle to SAFE_RPM at full throttle. Puffs play only
	 * below PUFF_LIMIT_RPM, which means below a throttle of (1200 − 500) / 2750 ≈ 0.255.
	 */
	private static final float IDLE_RPM = 500f;
	private static final float SAFE_RPM = 3250f;
	private static final float PUFF_LIMIT_RPM = 1200f;

	/**
	 * Each curve holds start, middle and end distances with a volume at each. For example,
	 * PROP_HIGH_DISTANT rises from 0 at 40 to 0.6 at 140 and fades to 0 at 240, where
	 * PROP_HIGH_MOREDISTANT peaks.
	 */
	private static final DistanceCurve PUFF = new DistanceCurve(0f, 16f, 64f, 1f, 0.1f, 0f);
	private static final DistanceCurve PISTON_HIGH = new DistanceCurve(0f, 32f, 80f, 1f, 0.2f, 0f);
	private static final DistanceCurve PROP_HIGH_NEAR = new DistanceCurve(0f, 60f, 140f, 1f, 0.3f, 0f);
	private static final DistanceCurve PROP_HIGH_DISTANT = new DistanceCurve(40f, 140f, 240f, 0f, 0.6f, 0f);
	private static final DistanceCurve PROP_HIGH_MOREDISTANT = new DistanceCurve(140f, 240f, 380f, 0f, 0.4f, 0f);
	private static final DistanceCurve PROP_LOW_NEAR = new DistanceCurve(0f, 30f, 150f, 1f, 0.3f, 0f);
	private static final DistanceCurve PROP_LOW_DISTANT = new DistanceCurve(20f, 100f, 200f, 0f, 0.3f, 0f);
	private static final DistanceCurve PROP_LOW_MOREDISTANT = new DistanceCurve(100f, 200f, 300f, 0f, 0.4f, 0f);
	private static final DistanceCurve STEAM = new DistanceCurve(0f, 15f, 45f, 0.8f, 0.1f, 0f);
	private static final DistanceCurve BURNER = new DistanceCurve(0f, 10f, 28f, 1f, 0.1f, 0f);
	private static final DistanceCurve RATTLE = new DistanceCurve(0f, 10f, 16f, 1f, 0.1f, 0f);
	private static final DistanceCurve WHISTLE = new DistanceCurve(0f, 48f, 160f, 1f, 0.4f, 0f);
	private static final DistanceCurve EVENT = new DistanceCurve(0f, 10f, 32f, 1f, 0.1f, 0f);

	private final RandomSource random = RandomSource.create();

	private LoopSound pistonHigh, pistonHighIn;
	private LoopSound propLow, propLowIn, propLowDistant, propLowMoreDistant, propHigh, propHighIn, propHighDistant, propHighMoreDistant;
	private LoopSound steam, steamIn, burner, burnerIn, rattleLow, rattleLowIn, rattleHigh, rattleHighIn, whistle;

	/**
	 * Each flag holds the previous tick's state, so comparing it with the current state fires each
	 * start or stop one-shot once per change.
	 */
	private boolean wasRunning;
	private boolean wasWhistling;
	private boolean lastTurbo;
	/**
	 * Half-turn index of the crank at the last running tick.
	 */
	private int lastPuffCycle;

	public void tick(BuzzardEntity buzzard, Vec3 listener, boolean interior) {
		// Distance is measured to the point 1.5 above the entity, the same point where the
		// exterior sounds are placed.
		double distance = listener.distanceTo(new Vec3(buzzard.getX(), buzzard.getY() + 1.5, buzzard.getZ()));
		float throttle = buzzard.getEnginePower();

		boolean running = throttle > 0.02f;
		// Crank speed as a fraction of SAFE_RPM. At throttle 0.5 this gives (500 + 2750 × 0.5) /
		// 3250 ≈ 0.577, so rpm = 1875; just above the 0.02 cutoff it is about 555 rpm.
		float rpsSafe = running ? (IDLE_RPM + (SAFE_RPM - IDLE_RPM) * throttle) / SAFE_RPM : 0f;
		float rpm = rpsSafe * SAFE_RPM;

		// Exterior gain is 0.9 for an outside listener. For an interior listener it is 0 with a
		// closed cab, or 0.9 × 0.35 = 0.315 with an open one.
		float outside = EXTERIOR_VOLUME * (interior ? buzzard.hasClosedCab() ? 0f : 0.35f : 1f);
		float inside = interior ? INTERIOR_VOLUME : 0f;
		// An interior listener is treated as being at distance 0, so every curve yields its
		// nearest volume.
		double insideDistance = interior ? 0d : distance;

		if (running && !wasRunning) {
			// Taking the larger of the two gains lets riders and bystanders both hear start and
			// stop events. The event curve gives 1 up to 10 blocks, then fades to 0.1 at 10 and to
			// 0 at 32; at 21 blocks it gives 0.05.
			oneShot(SteampunkedSounds.GAS_IGNITE, buzzard, EVENT.at(insideDistance) * Math.max(outside, inside), 1.0f);
			oneShot(SteampunkedSounds.VALVE, buzzard, EVENT.at(insideDistance) * Math.max(outside, inside) * 0.8f, 1.0f);
		} else if (!running && wasRunning) {
			oneShot(SteampunkedSounds.STEAM_RELEASE, buzzard, EVENT.at(insideDistance) * Math.max(outside, inside), 1.0f);
			oneShot(SteampunkedSounds.VALVE, buzzard, EVENT.at(insideDistance) * Math.max(outside, inside) * 0.8f, 0.9f);
		}
		wasRunning = running;

		if (running) {
			// One puff per half turn of the crank, only at low rpm
			int cycle = Mth.floor(buzzard.crank / Mth.PI);
			// Only one puff plays per tick, even if the crank passed several half turns since the
			// last tick.
			if (cycle != lastPuffCycle && rpm < PUFF_LIMIT_RPM) {
				// Running rpm is always above 500, so the first factor always sits at its 0.8 cap.
				// The pitch is therefore 0.8 × 0.85 = 0.68, varied by the ±5% jitter.
				float puffPitch = Math.min(0.8f, 0.5f + rpm * 0.001f) * (0.95f + random.nextFloat() * 0.1f) * ENGINE_PITCH;
				oneShot(SteampunkedSounds.PISTON_PUFF, buzzard, PUFF.at(insideDistance) * outside, puffPitch);
				if (inside > 0) {
					oneShotInterior(SteampunkedSounds.PISTON_PUFF_INTERIOR, inside, puffPitch);
				}
			}
			lastPuffCycle = cycle;

			// Fades the high piston loop in over the 300 rpm above the puff limit as the puffs
			// stop. At 1350 rpm it gives 0.5, and at 1500 rpm and up it gives 1.
			float pistonAudible = Mth.clamp((rpm - PUFF_LIMIT_RPM) / 300f, 0f, 1f);
			pistonHigh = loop(pistonHigh, SteampunkedSounds.PISTON_LOOP_HIGH, buzzard, false, PISTON_HIGH.at(insideDistance) * outside * pistonAudible, (0.8f + 0.3f * throttle) * ENGINE_PITCH);
			pistonHighIn = loop(pistonHighIn, SteampunkedSounds.PISTON_LOOP_HIGH_INTERIOR, buzzard, true, inside * pistonAudible, (0.8f + 0.3f * throttle) * ENGINE_PITCH);

			// The low and high propeller gains crossfade and sum to 1 between throttle 0.125 and
			// 0.75. At 0.5 the low layer gets 0.4 and the high layer 0.6.
			float propThrottleLow = Mth.clamp(1.2f - 1.6f * throttle, 0f, 1f), propPitchLow = (0.8f + 0.7f * throttle) * ENGINE_PITCH;
			// High pitch follows crank speed: at full throttle it is 1.875 × 1 = 1.875, and at
			// throttle 0.5 about 1.08. Near idle it is floored at 0.6.
			float propThrottleHigh = Mth.clamp(-0.2f + 1.6f * throttle, 0f, 1f), propPitchHigh = Mth.clamp(1.875f * rpsSafe, 0.6f, 1.9f) * ENGINE_PITCH;
			// The distant low layers fade as speed rises and reach 0 from rpsSafe 0.625 (about
			// throttle 0.56). Near idle, with rpsSafe ≈ 0.17, they sit at about 0.9.
			float propSpeedAudibleLow = Mth.clamp(1.25f - 2f * rpsSafe, 0f, 1f);
			propLow = loop(propLow, SteampunkedSounds.PROP_LOW, buzzard, false, PROP_LOW_NEAR.at(insideDistance) * outside * propThrottleLow, propPitchLow);
			propLowIn = loop(propLowIn, SteampunkedSounds.PROP_LOW_INTERIOR, buzzard, true, inside * propThrottleLow, propPitchLow);
			// The pitch reduces to (0.4 + rpsSafe) × ENGINE_PITCH.
			propLowDistant = loop(propLowDistant, SteampunkedSounds.PROP_LOW_DISTANT, buzzard, false, PROP_LOW_DISTANT.at(insideDistance) * outside * propSpeedAudibleLow, (0.4f + 5 * rpsSafe * 0.2f) * ENGINE_PITCH);
			propLowMoreDistant = loop(propLowMoreDistant, SteampunkedSounds.PROP_LOW_MOREDISTANT, buzzard, false, PROP_LOW_MOREDISTANT.at(insideDistance) * outside * propSpeedAudibleLow, (0.4f + 5 * rpsSafe * 0.2f) * ENGINE_PITCH);
			propHigh = loop(propHigh, SteampunkedSounds.PROP_HIGH, buzzard, false, PROP_HIGH_NEAR.at(insideDistance) * outside * propThrottleHigh, propPitchHigh);
			propHighIn = loop(propHighIn, SteampunkedSounds.PROP_HIGH_INTERIOR, buzzard, true, inside * propThrottleHigh, propPitchHigh);
			// The distant high layers reuse propPitchHigh with a smaller factor, so they must be set
			// after the near high loops have taken the larger value.
			propPitchHigh = Mth.clamp(1.575f * rpsSafe, 0.6f, 1.9f) * ENGINE_PITCH;
			propHighDistant = loop(propHighDistant, SteampunkedSounds.PROP_HIGH_DISTANT, buzzard, false, PROP_HIGH_DISTANT.at(insideDistance) * outside * propThrottleHigh, propPitchHigh);
			propHighMoreDistant = loop(propHighMoreDistant, SteampunkedSounds.PROP_HIGH_MOREDISTANT, buzzard, false, PROP_HIGH_MOREDISTANT.at(insideDistance) * outside * propThrottleHigh, propPitchHigh);
			// Exterior steam rises from 0.5 at 500 rpm to full volume at 1750 rpm.
			float steamLevel = Math.min(1f, 0.3f + rpm * 0.0004f);
			steam = loop(steam, SteampunkedSounds.STEAM_LOOP, buzzard, false, STEAM.at(insideDistance) * outside * steamLevel, 1.0f);

			// The speed vector is scaled by 20 ticks per second, so the interior steam reaches
			// full volume at a scaled speed of 8.75.
			float speed = (float) buzzard.getSpeedVector().length() * 20f;
			steamIn = loop(steamIn, SteampunkedSounds.STEAM_LOOP_INTERIOR, buzzard, true, inside * Math.min(1f, 0.3f + speed * 0.08f), 1.0f);

			boolean turbo = buzzard.hasTurbo();
			// A LoopSound keeps the sound event it was built with, so both burner loops are killed
			// and loop() below rebuilds them with the other event. Because lastTurbo only updates
			// while running, a change made while stopped is handled on the next running tick.
			if (turbo != lastTurbo) {
				// Switching the flame to its other voice means the noise must switch too
				burner = kill(burner);
				burnerIn = kill(burnerIn);
				lastTurbo = turbo;
			}
			burner = loop(burner, turbo ? SteampunkedSounds.BURNER_LOOP_TURBO : SteampunkedSounds.BURNER_LOOP, buzzard, false, BURNER.at(insideDistance) * outside, 1.0f);
			burnerIn = loop(burnerIn, turbo ? SteampunkedSounds.BURNER_LOOP_TURBO_INTERIOR : SteampunkedSounds.BURNER_LOOP_INTERIOR, buzzard, true, inside * 0.75f, 1.0f);
		} else {
			// Rattle and whistle are left alone here because they depend on ground contact and the
			// whistle flag, not on the engine.
			stopEngine();
		}

		// Grinding along the ground
		float kmh = (float) buzzard.getDeltaMovement().length() * 20f * 3.6f;
		// Pontoons silence the rattle.
		boolean scraping = buzzard.onGround() && kmh > 0.25f && !buzzard.hasPontoons();
		if (scraping) {
			float rattlePitch = 0.5f + kmh * 0.01f;
			// The low rattle starts at about 0.8 km/h and is full at about 9.2 km/h; the high one
			// starts at 10 km/h and is full at 20. The pitch reaches 1.0 at 50 km/h, and
			// LoopSound.set caps it at 2.
			float rattleLow = Mth.clamp(kmh * 0.12f - 0.1f, 0f, 1f);
			float rattleHigh = Mth.clamp(kmh * 0.1f - 1f, 0f, 1f);

			this.rattleLow = loop(this.rattleLow, SteampunkedSounds.RATTLE_LOW, buzzard, false, RATTLE.at(insideDistance) * outside * rattleLow, rattlePitch);
			rattleLowIn = loop(rattleLowIn, SteampunkedSounds.RATTLE_LOW_INTERIOR, buzzard, true, inside * rattleLow, rattlePitch);
			this.rattleHigh = loop(this.rattleHigh, SteampunkedSounds.RATTLE_HIGH, buzzard, false, RATTLE.at(insideDistance) * outside * rattleHigh, rattlePitch);
			rattleHighIn = loop(rattleHighIn, SteampunkedSounds.RATTLE_HIGH_INTERIOR, buzzard, true, inside * rattleHigh, rattlePitch);
		} else {
			// These names are the fields here, since the locals of the same name only exist in the
			// scraping branch.
			rattleLow = kill(rattleLow);
			rattleLowIn = kill(rattleLowIn);
			rattleHigh = kill(rattleHigh);
			rattleHighIn = kill(rattleHighIn);
		}

		boolean whistling = buzzard.isWhistling();
		// This uses the raw distance and the exterior gain even for a rider, so a closed cab does
		// not mute the whistle.
		float whistleAudible = WHISTLE.at(distance) * EXTERIOR_VOLUME;
		if (whistling && !wasWhistling) {
			oneShot(SteampunkedSounds.WHISTLE_INTRO, buzzard, whistleAudible, 1.0f);
		} else if (!whistling && wasWhistling) {
			oneShot(SteampunkedSounds.WHISTLE_OUTRO, buzzard, whistleAudible, 1.0f);
		}
		// A zero volume makes loop() kill the whistle loop once the flag drops.
		whistle = loop(whistle, SteampunkedSounds.WHISTLE_LOOP, buzzard, false, whistling ? whistleAudible : 0f, 1.0f);
		wasWhistling = whistling;
	}

	/**
	 * Returns the instance to keep. When no loop is alive, it builds a new one with the volume
	 * already set; when the loop still plays, it retunes it; at a volume of 0.01 or less, it kills
	 * the loop and returns null. A loop stopped by the sound engine or by its entity's removal is
	 * replaced rather than reused.
	 */
	private LoopSound loop(LoopSound current, Supplier<SoundEvent> sound, BuzzardEntity buzzard, boolean inside, float volume, float pitch) {
		if (volume > 0.01f) {
			if (current == null || current.isStopped()) {
				current = new LoopSound(sound.get(), buzzard, inside);
				current.set(volume, pitch);
				Minecraft.getInstance().getSoundManager().play(current);
			} else {
				current.set(volume, pitch);
			}
			return current;
		}
		return kill(current);
	}

	/**
	 * Marks the loop dead so that its own tick stops it. Returning null lets callers clear the
	 * field in one assignment.
	 */
	private static LoopSound kill(LoopSound sound) {
		if (sound != null) {
			sound.kill();
		}
		return null;
	}

	private void oneShot(Supplier<SoundEvent> sound, BuzzardEntity buzzard, float volume, float pitch) {
		if (volume <= 0.01f) return;
		// Attenuation is NONE, so the caller's curve is the only distance falloff, and the volume
		// is capped at 1.
		Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound.get().location(), SoundSource.NEUTRAL, Math.min(1f, volume), pitch, random, false, 0, SoundInstance.Attenuation.NONE, buzzard.getX(), buzzard.getY() + 1.5, buzzard.getZ(), false));
	}

	private void oneShotInterior(Supplier<SoundEvent> sound, float volume, float pitch) {
		if (volume <= 0.01f) return;
		// The sound is relative and at the origin, so it plays at the listener wherever the
		// buzzard is.
		Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound.get().location(), SoundSource.NEUTRAL, Math.min(1f, volume), pitch, random, false, 0, SoundInstance.Attenuation.NONE, 0d, 0d, 0d, true));
	}

	/**
	 * Kills only the engine layers.
	 */
	private void stopEngine() {
		pistonHigh = kill(pistonHigh);
		pistonHighIn = kill(pistonHighIn);
		propLow = kill(propLow);
		propLowIn = kill(propLowIn);
		propLowDistant = kill(propLowDistant);
		propLowMoreDistant = kill(propLowMoreDistant);
		propHigh = kill(propHigh);
		propHighIn = kill(propHighIn);
		propHighDistant = kill(propHighDistant);
		propHighMoreDistant = kill(propHighMoreDistant);
		steam = kill(steam);
		steamIn = kill(steamIn);
		burner = kill(burner);
		burnerIn = kill(burnerIn);
	}

	/**
	 * Kills every layer, including rattle and whistle. The handler calls it when a buzzard is
	 * removed or the level changes.
	 */
	public void stop() {
		stopEngine();
		rattleLow = kill(rattleLow);
		rattleLowIn = kill(rattleLowIn);
		rattleHigh = kill(rattleHigh);
		rattleHighIn = kill(rattleHighIn);
		whistle = kill(whistle);
	}
}
