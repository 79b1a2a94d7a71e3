// Stand-in for Immersive Aircraft's Utils: fuel burn time per item.
package immersive_aircraft.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    // Burn ticks per item id (IA's fuel list); tests may add entries.
    public static final Map<String, Integer> FUEL_TIMES = new HashMap<>(Map.of(
            "minecraft:coal", 1600, "minecraft:charcoal", 1600, "minecraft:coal_block", 16000,
            "minecraft:blaze_rod", 2400, "minecraft:lava_bucket", 20000));

    public static int getFuelTime(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id == null ? 0 : FUEL_TIMES.getOrDefault(id.toString(), 0);
    }
}
