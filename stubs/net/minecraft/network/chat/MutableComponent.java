// Stand-in for Minecraft's MutableComponent: a text with a translation key (or literal), arguments and styles.
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    public final String key, text; // translation key (null for a literal), literal text (null for a translatable)
    public final Object[] args;
    public final List<ChatFormatting> styles = new ArrayList<>();

    public MutableComponent(String key, String text, Object[] args) { this.key = key; this.text = text; this.args = args; }

    public MutableComponent withStyle(ChatFormatting format) { styles.add(format); return this; }

    // The translation (the key if missing) with %s / %n$s replaced by the arguments.
    public String getString() {
        if (key == null) return text;
        Matcher m = ARG.matcher(Language.getInstance().getOrDefault(key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String r = "%";
            if (m.group(2).equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object a = i < args.length ? args[i] : "";
                r = a instanceof FormattedText t ? t.getString() : String.valueOf(a);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(r));
        }
        return m.appendTail(out).toString();
    }

    @Override public String toString() { return getString(); }
}
