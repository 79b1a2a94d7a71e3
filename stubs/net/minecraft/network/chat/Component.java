// Stand-in for Minecraft's Component: literal or translatable text.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent literal(String text) { return new MutableComponent(null, text, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(key, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, null, args); }
}
