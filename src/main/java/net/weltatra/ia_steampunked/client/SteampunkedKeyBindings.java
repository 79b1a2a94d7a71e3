/*
 * Declares the mod's two key mappings, whistle on H and weapon switch on V, in one category.
 * During static initialization add appends each mapping to LIST so that a loader can register them
 * all. isPhysicallyDown reads a mapping's bound keyboard key directly from the window.
 */
package net.weltatra.ia_steampunked.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.weltatra.ia_steampunked.Steampunked;

/**
 * The mod's key bindings, collected in {@link #LIST} for registration.
 */
public final class SteampunkedKeyBindings {
	public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Steampunked.locate("main"));

	/**
	 * Must be declared before WHISTLE and SWITCH_WEAPON: static initializers run in textual order,
	 * and add would otherwise hit a null list.
	 */
	public static final List<KeyMapping> LIST = new ArrayList<>();

	public static final KeyMapping WHISTLE = add(new KeyMapping(
		"key.ia_steampunked.whistle", InputConstants.Type.KEYSYM, InputConstants.KEY_H, CATEGORY));

	public static final KeyMapping SWITCH_WEAPON = add(new KeyMapping(
		"key.ia_steampunked.switch_weapon", InputConstants.Type.KEYSYM, InputConstants.KEY_V, CATEGORY));

	/** Polls the bound keyboard key directly; other bindings fall back to the
	 * mapping's own state. */
	public static boolean isPhysicallyDown(KeyMapping mapping) {
		// saveString names the key currently bound, so a rebound key is followed; mouse buttons
		// and unbound keys (negative value) fall back to mapping.isDown().
		var key = InputConstants.getKey(mapping.saveString());
		if (key.getType() != InputConstants.Type.KEYSYM || key.getValue() < 0) return mapping.isDown();
		var window = Minecraft.getInstance().getWindow();
		return InputConstants.isKeyDown(window, key.getValue());
	}

	private static KeyMapping add(KeyMapping key) {
		LIST.add(key);
		return key;
	}

	private SteampunkedKeyBindings() {
	}
}
