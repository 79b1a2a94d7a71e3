// Stand-in for Minecraft's Item: only what this mod calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.component.TooltipDisplay;

public class Item {
    // Extra: the 16 vanilla dyes, registered as minecraft:<colour>_dye when the first item class loads.
    public static final Map<String, Item> DYES = new LinkedHashMap<>();
    static {
        for (String c : new String[]{"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"}) {
            DYES.put(c, Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(c + "_dye"), new Item(new Properties())));
        }
    }

    // The item of an empty stack, as in the game (minecraft:air).
    public static final Item AIR = Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace("air"), new Item(new Properties()));

    /**
     * Properties are ignored, so a missing id goes unnoticed; the game's Item throws when its
     * properties carry no id.
     */
    public Item(Properties properties) { }

    // item.<namespace>.<path>, from the item's registry id.
    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {}

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    public static class Properties {
        ResourceKey<Item> id;

        public Properties() {}
        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        /**
         * The size is dropped; no max stack size is stored on the item.
         */
        public Properties stacksTo(int maxStackSize) { return this; }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
