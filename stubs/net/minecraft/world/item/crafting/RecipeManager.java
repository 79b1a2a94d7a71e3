// Stand-in for Minecraft's RecipeManager: the recipes of data/<ns>/recipe/*.json, matched against a crafting grid.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import immersive_aircraft.entity.VehicleDataLoader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class RecipeManager {
    // Loaded recipes by id ("ns:path"), in load order.
    public static final Map<String, CustomRecipe> RECIPES = new LinkedHashMap<>();

    // Builds each recipe file through the map codec of its type's registered serializer.
    public static void load(ClassLoader loader) {
        RECIPES.clear();
        VehicleDataLoader.forEachDataFile(loader, path -> {
            String[] p = path.split("/", 4); // data, ns, recipe, name.json
            if (p.length < 4 || !p[0].equals("data") || !p[2].equals("recipe") || !p[3].endsWith(".json")) return;
            JsonObject json = VehicleDataLoader.read(loader, path);
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(json.get("type").getAsString()));
            // Throws and stops loading; the game logs a bad recipe and skips it.
            if (serializer == null) throw new IllegalStateException("Unknown recipe type in " + path);
            RECIPES.put(p[1] + ":" + p[3].substring(0, p[3].length() - 5), (CustomRecipe) serializer.codec().decode(json));
        });
    }

    // The first loaded recipe that matches the grid, as the crafting grid looks its result up.
    public static Optional<CustomRecipe> getRecipeFor(CraftingInput input, Level level) {
        return RECIPES.values().stream().filter(r -> r.matches(input, level)).findFirst();
    }
}
