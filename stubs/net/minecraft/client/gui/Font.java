// Stand-in for Minecraft's Font: fixed 6-pixel glyphs, 9-pixel lines, greedy word wrap.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int lineHeight = 9;

    /**
     * Every character is 6 wide, while vanilla uses each glyph's own advance.
     */
    public int width(String text) { return text.length() * 6; }
    public int width(FormattedCharSequence text) { return width(text.text()); }

    /** Wraps at spaces so lines stay within maxWidth where the words allow. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        String line = null;
        for (String word : text.getString().split(" ")) {
            if (line != null && width(line + " " + word) > maxWidth) { out.add(FormattedCharSequence.forward(line)); line = null; }
            line = line == null ? word : line + " " + word;
        }
        if (line != null) out.add(FormattedCharSequence.forward(line));
        return out;
    }
}
