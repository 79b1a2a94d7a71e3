// Stand-in for Mojang's InputConstants: key codes, saved key names and a key state that tests set.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    public static final int KEY_H = 72;
    public static final int KEY_V = 86;
    /** Keyboard keys held down now (set by tests or the launcher). */
    public static final Set<Integer> PRESSED = new HashSet<>();

    private InputConstants() {}

    public enum Type { KEYSYM, MOUSE }

    public record Key(Type getType, int getValue) {
        /** Saved name: "key.keyboard.h" for letters and digits, "key.keyboard.<code>" else, "key.mouse.<n>". */
        public String getName() {
            if (getType == Type.MOUSE) return "key.mouse." + (getValue + 1);
            if (getValue < 0) return "key.keyboard.unknown";
            return "key.keyboard." + (Character.isLetterOrDigit(getValue) && getValue < 128 ? String.valueOf((char) Character.toLowerCase(getValue)) : getValue);
        }
    }

    public static Key getKey(String name) {
        if (name.startsWith("key.mouse.")) return new Key(Type.MOUSE, Integer.parseInt(name.substring(10)) - 1);
        String rest = name.startsWith("key.keyboard.") ? name.substring(13) : "";
        if (rest.length() == 1) return new Key(Type.KEYSYM, Character.toUpperCase(rest.charAt(0)));
        return new Key(Type.KEYSYM, rest.matches("\\d+") ? Integer.parseInt(rest) : -1);
    }

    /**
     * The window argument is ignored here; the state comes from PRESSED, whereas Minecraft asks
     * GLFW about that window.
     */
    public static boolean isKeyDown(Window window, int key) { return PRESSED.contains(key); }
}
