/*
 * Routes each buzzard's per-tick sound update to a BuzzardSoundManager, kept in a static map by
 * entity id and created on first use. It stops a manager when its buzzard is removed, and stops
 * all of them when the client level object changes. It also plays the bomb whistle.
 */
package net.weltatra.ia_steampunked.client.sound;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.entity.SteamBombEntity;
import net.weltatra.ia_steampunked.registry.SteampunkedSounds;

/**
 * Keeps one sound manager per buzzard.
 */
public final class SteampunkedSoundHandler {

	/**
	 * Keyed by entity id. Entries are dropped by remove() or, all at once, by checkLevel().
	 */
	private static final Map<Integer, BuzzardSoundManager> MANAGERS = new HashMap<>();
	private static ClientLevel lastLevel;

	private SteampunkedSoundHandler() {
	}

	public static void tick(BuzzardEntity buzzard) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.level == null) return;
		// This runs before the lookup, so managers from a previous level are stopped before any id
		// is reused.
		checkLevel(mc.level);

		Vec3 listener = mc.gameRenderer.mainCamera().position();
		// Only a first-person passenger gets the interior mix; in third person they hear the
		// exterior mix.
		boolean inside = buzzard.hasPassenger(mc.player) && mc.options.getCameraType().isFirstPerson();
		MANAGERS.computeIfAbsent(buzzard.getId(), id -> new BuzzardSoundManager()).tick(buzzard, listener, inside);
	}

	public static void remove(BuzzardEntity buzzard) {
		BuzzardSoundManager manager = MANAGERS.remove(buzzard.getId());
		if (manager != null) manager.stop();
	}

	/** Stops and drops all managers when the client level changes. */
	public static void checkLevel(ClientLevel level) {
		if (level != lastLevel) {
			MANAGERS.values().forEach(BuzzardSoundManager::stop);
			MANAGERS.clear();
			lastLevel = level;
		}
	}

	/** Attaches itself to the bomb, so the whistle travels with it. */
	public static void bombWhistle(SteamBombEntity bomb) {
		// The volume is 2.0, and the bomb's id seeds the sound's random.
		Minecraft.getInstance().getSoundManager().play(new EntityBoundSoundInstance(SteampunkedSounds.BOMB_WHISTLE.get(), SoundSource.NEUTRAL, 2.0f, 1.0f, bomb, bomb.getId()));
	}
}
