/*
 * Checks that crafting finds a painting recipe only for a grid holding exactly one Buzzard and one
 * dye of a paint that Buzzard does not already have. It also checks that assembling that recipe
 * gives a single Buzzard in the dye's paint. grid pads the given stacks into a 3x3 CraftingInput,
 * and craft looks that grid up against the shared LEVEL. Each test calls TestGame.start() before
 * any lookup.
 */
package net.weltatra.ia_steampunked.recipe;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.entity.Paint;
import net.weltatra.ia_steampunked.item.BuzzardItem;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;
import org.junit.jupiter.api.Test;

/** J6: a Buzzard and one dye in the crafting grid give that Buzzard in the dye's paint. */
class BuzzardPaintRecipeTest {
    /**
     * One level shared by every lookup; the tests only hand it to RecipeManager.getRecipeFor.
     */
    static final ServerLevel LEVEL = new ServerLevel();

    static ItemStack buzzard() { return new ItemStack(SteampunkedItems.BUZZARD.get()); }
    static ItemStack dye(String colour) { return new ItemStack(Item.DYES.get(colour)); }

    /** A 3x3 grid with the stacks in its first slots, the rest empty. */
    static CraftingInput grid(ItemStack... stacks) {
        List<ItemStack> grid = new ArrayList<>(List.of(stacks));
        // Pads with empty stacks up to nine, so two stacks get seven empties; more than nine
        // stacks would give nCopies a negative count, and it throws.
        grid.addAll(Collections.nCopies(9 - stacks.length, ItemStack.EMPTY));
        return CraftingInput.of(3, 3, grid);
    }

    static Optional<CustomRecipe> craft(ItemStack... stacks) { return RecipeManager.getRecipeFor(grid(stacks), LEVEL); }

    @Test
    void buzzardAndDyeGiveOnePaintedBuzzard() {
        TestGame.start();
        // A stack of two Buzzards in the second slot, with empty slots around it, still assembles
        // to a count of one, so neither the input's stack size nor its position carries over.
        ItemStack blue = BuzzardItem.setPaint(new ItemStack(SteampunkedItems.BUZZARD.get(), 2), Paint.BLUE);
        CraftingInput input = grid(ItemStack.EMPTY, blue, ItemStack.EMPTY, dye("red"));

        ItemStack result = RecipeManager.getRecipeFor(input, LEVEL).orElseThrow().assemble(input);

        assertSame(SteampunkedItems.BUZZARD.get(), result.getItem());
        assertEquals(1, result.getCount());
        assertEquals(Paint.RED, BuzzardItem.getPaint(result));
    }

    @Test
    void refusesWrongGrids() {
        TestGame.start();
        assertTrue(craft(dye("red")).isEmpty(), "no Buzzard");
        assertTrue(craft(buzzard()).isEmpty(), "no dye");
        assertTrue(craft(buzzard(), dye("red"), dye("blue")).isEmpty(), "two dyes");
        assertTrue(craft(buzzard(), buzzard(), dye("red")).isEmpty(), "two Buzzards");
        assertTrue(craft(buzzard(), dye("red"), new ItemStack(SteampunkedItems.CARTRIDGE.get())).isEmpty(), "other item");
        assertTrue(craft(BuzzardItem.setPaint(buzzard(), Paint.RED), dye("red")).isEmpty(), "paint it has");
    }
}
