/*
 * Registers the single serializer for BuzzardPaintRecipe. It pairs the recipe's map codec, which
 * reads recipe data files, with its stream codec, which syncs the recipe over the network. The
 * field stays null until register() has run.
 */
package net.weltatra.ia_steampunked.registry;

import immersive_aircraft.cobalt.registration.Registration;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.recipe.BuzzardPaintRecipe;

/** Recipe-serializer registration for the custom buzzard-painting recipe. */
public final class SteampunkedRecipes {
    private SteampunkedRecipes() {}

    public static Supplier<RecipeSerializer<BuzzardPaintRecipe>> BUZZARD_PAINTING;

    public static void register() {
        // Recipe data files name this serializer by the id that locate builds from
        // "buzzard_painting", so that string must match their type field.
        BUZZARD_PAINTING = Registration.register(BuiltInRegistries.RECIPE_SERIALIZER,
                Steampunked.locate("buzzard_painting"),
                () -> new RecipeSerializer<>(BuzzardPaintRecipe.MAP_CODEC, BuzzardPaintRecipe.STREAM_CODEC));
    }
}
