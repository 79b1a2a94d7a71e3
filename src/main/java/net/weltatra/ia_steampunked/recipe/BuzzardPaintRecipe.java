/*
 * A crafting recipe that repaints a Buzzard item. matches and assemble share find, which scans the
 * grid once and returns the Buzzard stack and the paint, or null. assemble then copies a single
 * Buzzard and sets the paint on that copy. The recipe holds no data, so one shared instance backs
 * both codecs.
 */
package net.weltatra.ia_steampunked.recipe;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.weltatra.ia_steampunked.entity.Paint;
import net.weltatra.ia_steampunked.item.BuzzardItem;
import net.weltatra.ia_steampunked.registry.SteampunkedRecipes;

public class BuzzardPaintRecipe extends CustomRecipe {
    /**
     * There is a single instance behind a private constructor, so the unit codecs write nothing
     * and always decode to INSTANCE.
     */
    public static final BuzzardPaintRecipe INSTANCE = new BuzzardPaintRecipe();
    public static final MapCodec<BuzzardPaintRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, BuzzardPaintRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    private BuzzardPaintRecipe() {
    }

    @Override
    public boolean matches(CraftingInput container, Level level) {
        return find(container) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput container) {
        Found found = find(container);
        if (found == null) {
            return ItemStack.EMPTY;
        }

        // copyWithCount(1) gives one item even when the grid slot holds a stack of several, and it
        // leaves the grid stack itself unchanged.
        ItemStack result = found.buzzard.copyWithCount(1);
        return BuzzardItem.setPaint(result, found.paint);
    }

    private static Found find(CraftingInput container) {
        ItemStack buzzard = ItemStack.EMPTY;
        Paint dye = null;
        for (int i = 0; i < container.size(); i++) {
            ItemStack stack = container.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            // The first Buzzard claims the buzzard slot, and a second Buzzard falls through to the
            // paint test. Any stack that is neither a first Buzzard nor a first paint makes find
            // return null, so two dyes reject the grid.
            if (stack.getItem() instanceof BuzzardItem && buzzard.isEmpty()) {
                buzzard = stack;
            } else if (Paint.fromStack(stack) != null && dye == null) {
                dye = Paint.fromStack(stack);
            } else {
                return null;
            }
        }
        // An empty grid, or one with only a Buzzard or only a dye, yields no match.
        if (buzzard.isEmpty() || dye == null) {
            return null;
        }
        // Applying the paint the Buzzard already has is rejected, so the recipe never offers a
        // result identical to its input.
        if (BuzzardItem.getPaint(buzzard) == dye) {
            return null;
        }
        return new Found(buzzard, dye);
    }

    @Override
    public RecipeSerializer<BuzzardPaintRecipe> getSerializer() {
        return SteampunkedRecipes.BUZZARD_PAINTING.get();
    }

    private record Found(ItemStack buzzard, Paint paint) {
    }
}
