/*
 * Performs the mod's one-time common setup. init registers, in order, animation variables, sounds,
 * particles, entities, items, recipes and slots, then the two weapon factories, and last the
 * network messages. A static flag makes every call after the first return without doing anything.
 * locate builds identifiers in the mod's namespace, and the client reuses these identifiers for
 * its renderer ids.
 */
package net.weltatra.ia_steampunked;

import immersive_aircraft.WeaponRegistry;

import net.minecraft.resources.Identifier;
import net.weltatra.ia_steampunked.entity.weapon.BrassBombBay;
import net.weltatra.ia_steampunked.entity.weapon.BrassGunTurret;
import net.weltatra.ia_steampunked.inventory.SteampunkedSlots;
import net.weltatra.ia_steampunked.network.SteampunkedMessages;
import net.weltatra.ia_steampunked.registry.SteampunkedAnimationVariables;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;
import net.weltatra.ia_steampunked.registry.SteampunkedParticles;
import net.weltatra.ia_steampunked.registry.SteampunkedRecipes;
import net.weltatra.ia_steampunked.registry.SteampunkedSounds;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Mod entry point. Common (double-sided) initialization runs here; client-only
 * registrations live in {@link net.weltatra.ia_steampunked.client.SteampunkedClient}.
 */
public final class Steampunked {
	public static final String MOD_ID = "ia_steampunked";
	public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

	private static boolean initialized;

	private Steampunked() {
	}

	public static void init() {
		// Any call after the first stops here, so each registry receives these entries only once.
		if (initialized) return;
		initialized = true;

		SteampunkedAnimationVariables.register();
		SteampunkedSounds.register();
		SteampunkedParticles.register();
		SteampunkedEntities.register();
		SteampunkedItems.register();
		SteampunkedRecipes.register();
		SteampunkedSlots.register();

		// Weapon factories for the Buzzard's selectable armaments.
		WeaponRegistry.register(Steampunked.locate("gun_turret"), BrassGunTurret::new);
		// The ids "gun_turret" and "bomb_bay" must match the weapon renderer ids registered in
		// SteampunkedClient.setup, or the weapons have no renderer.
		WeaponRegistry.register(Steampunked.locate("bomb_bay"), BrassBombBay::new);

		SteampunkedMessages.register();
	}

	/**
	 * Example: locate("bomb_bay") yields ia_steampunked:bomb_bay.
	 */
	public static Identifier locate(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
