// Stand-in for Minecraft's CreativeModeTab: only what this mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    public final Row row;
    public final int column;
    public final Component title;
    public final Supplier<ItemStack> iconGenerator;
    public final DisplayItemsGenerator displayItemsGenerator;

    CreativeModeTab(Builder b) {
        row = b.row; column = b.column; title = b.title; iconGenerator = b.icon; displayItemsGenerator = b.generator;
    }

    public static Builder builder(Row row, int column) { return new Builder(row, column); }
    // Forge's no-arg builder.
    public static Builder builder() { return new Builder(Row.TOP, 0); }


    // Extra: runs the generator into a list, as the game does when it builds the tab's contents.
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        // Always passes hasPermissions as false, and duplicate stacks are simply added; the game
        // throws when the same stack is added to a tab twice.
        displayItemsGenerator.accept(new ItemDisplayParameters(false), items::add);
        return items;
    }

    public enum Row { TOP }

    public static class Builder {
        private final Row row;
        private final int column;
        private Component title = Component.literal("");
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder(Row row, int column) { this.row = row; this.column = column; }

        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public record ItemDisplayParameters(boolean hasPermissions) {}

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);
        default void acceptAll(Collection<ItemStack> stacks) { stacks.forEach(this::accept); }
    }
}
