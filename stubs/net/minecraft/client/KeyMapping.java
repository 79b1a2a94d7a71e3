// Stand-in for Minecraft's KeyMapping: a named key binding; loaders add registered ones to ALL.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();

    public final String name;
    public final Category category;
    private final InputConstants.Key key;

    /**
     * Does not add itself to ALL, unlike vanilla's constructor.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name; this.key = new InputConstants.Key(type, keyCode); this.category = category;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }

    public InputConstants.Key getKey() { return key; }
    public String saveString() { return key.getName(); }

    /** Its keyboard key is in InputConstants.PRESSED. */
    public boolean isDown() {
        return key.getType() == InputConstants.Type.KEYSYM && InputConstants.PRESSED.contains(key.getValue());
    }

    /** The letter or digit itself, else the key name's translation. */
    public Component getTranslatedKeyMessage() {
        String n = saveString(), last = n.substring(n.lastIndexOf('.') + 1);
        return last.length() == 1 ? Component.literal(last.toUpperCase()) : Component.translatable(n);
    }
}
