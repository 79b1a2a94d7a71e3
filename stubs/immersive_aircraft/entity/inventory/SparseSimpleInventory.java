// Stand-in for Immersive Aircraft's SparseSimpleInventory: a fixed-size container of item stacks.
package immersive_aircraft.entity.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

/**
 * Fixed stack array starting empty; out-of-range reads give empty.
 */
public class SparseSimpleInventory implements Container {
    private final ItemStack[] items;

    public SparseSimpleInventory(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY; }

    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
}
