package net.weltatra.ia_steampunked.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * The hint text drawn centred in the Buzzard's crate slot area while no crate
 * is active.
 */
public final class CrateHint {
	private static final int SIZE = 72; // hint area width and height in pixels

	private CrateHint() {
	}

	public static void draw(GuiGraphicsExtractor context, int slotX, int slotY) {
		var textRenderer = Minecraft.getInstance().font;
		var hint = Component.translatable("ia_steampunked.gui.crate_hint");
		// Wraps two pixels inside each edge, so lines are at most 68 pixels wide.
		var lines = textRenderer.split(hint, SIZE - 4);
		// Centres the block vertically; e.g. three 9-pixel lines leave (72 - 27) / 2 = 22 pixels
		// above.
		int y = slotY + (SIZE - lines.size() * textRenderer.lineHeight) / 2;
		for (var line : lines) {
			context.text(textRenderer, line,
				slotX + (SIZE - textRenderer.width(line)) / 2, y,
				0xFF8B6B47, false);
			y += textRenderer.lineHeight;
		}
	}
}
