// Stand-in for Minecraft's CraftingInput: a grid of item stacks.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public class CraftingInput {
    private final List<ItemStack> items;

    private CraftingInput(List<ItemStack> items) { this.items = items; }

    /**
     * Width and height are dropped; the game keeps both.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) { return new CraftingInput(List.copyOf(items)); }

    public ItemStack getItem(int index) { return items.get(index); }
    public int size() { return items.size(); }
}
