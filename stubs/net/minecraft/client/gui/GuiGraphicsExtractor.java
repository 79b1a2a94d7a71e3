// Stand-in for Minecraft's GuiGraphicsExtractor: records what is drawn in public lists.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
    public record Text(String text, int x, int y, int color, boolean shadow) {}
    public record Fill(int x1, int y1, int x2, int y2, int color) {}
    public record Image(Identifier texture, int x, int y, int u, int v, int width, int height) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Image> images = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color)); }

    /**
     * The font argument is ignored; only the text's characters are recorded.
     */
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text(text.text(), x, y, color, dropShadow));
    }

    public void blit(Identifier texture, int x, int y, int u, int v, int width, int height) {
        images.add(new Image(texture, x, y, u, v, width, height));
    }
}
