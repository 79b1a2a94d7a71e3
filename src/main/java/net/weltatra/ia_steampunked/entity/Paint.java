package net.weltatra.ia_steampunked.entity;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * The Buzzard's paints, one per dye colour of the game, in the game's order. WHITE is the default.
 * The id is the colour's name: it is stored, and names the texture and the colour's translation.
 */
public enum Paint {
    /**
     * Order matters: byIndex, next and previous go by ordinal, so reordering changes what each
     * index means.
     */
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY,
    LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** An unknown id gives WHITE. */
    public static Paint byId(String id) {
        for (Paint paint : values()) {
            if (paint.id().equals(id)) return paint;
        }
        return WHITE;
    }

    /** An index out of range gives WHITE. */
    public static Paint byIndex(int index) {
        return index >= 0 && index < values().length ? values()[index] : WHITE;
    }

    /** The paint of the game's dye item of that colour ({@code minecraft:<id>_dye}), else null. */
    public static Paint fromStack(ItemStack stack) {
        // The key's string form is namespace:path, so only the game's own dyes match; any other
        // item gives null.
        String key = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        for (Paint paint : values()) {
            if (key.equals("minecraft:" + paint.id() + "_dye")) return paint;
        }
        return null;
    }

    public Paint next() {
        // BLACK wraps round to WHITE.
        return values()[(ordinal() + 1) % values().length];
    }

    public Paint previous() {
        // Adding the length before subtracting keeps the operand non-negative: WHITE gives (0 + 16
        // - 1) % 16 = 15, which is BLACK.
        return values()[(ordinal() + values().length - 1) % values().length];
    }
}
