// Stand-in for Minecraft's ItemStack: an item, a count and a data-component map.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() { return this == EMPTY || item == null || count <= 0; }
    public Item getItem() { return isEmpty() ? Item.AIR : item; }
    public boolean is(Item item) { return getItem() == item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }

    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }
    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /**
     * No custom name component is consulted, unlike the game's getHoverName.
     */
    public Component getHoverName() { return isEmpty() ? Component.literal("Air") : item.getName(this); }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
