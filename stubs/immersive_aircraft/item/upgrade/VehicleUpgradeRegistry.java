// Stand-in for Immersive Aircraft's VehicleUpgradeRegistry: upgrades by item id, from data/<ns>/aircraft_upgrades.
package immersive_aircraft.item.upgrade;

import com.google.gson.JsonObject;
import immersive_aircraft.entity.VehicleDataLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

import java.util.HashMap;
import java.util.Map;

public class VehicleUpgradeRegistry {
    public static final VehicleUpgradeRegistry INSTANCE = new VehicleUpgradeRegistry();

    // Item id -> upgrade, or null once an id is known to have no upgrade file.
    private final Map<String, VehicleUpgrade> upgrades = new HashMap<>();

    public void clear() { upgrades.clear(); }

    // Parses a map of stat name -> value; a stat name not listed in VehicleStat becomes a new stat.
    public void register(String itemId, JsonObject json) {
        if (json == null) { upgrades.put(itemId, null); return; }
        VehicleUpgrade upgrade = new VehicleUpgrade();
        for (Map.Entry<String, com.google.gson.JsonElement> e : json.entrySet()) {
            upgrade.set(VehicleStat.byName(e.getKey()), e.getValue().getAsFloat());
        }
        upgrades.put(itemId, upgrade);
    }

    public VehicleUpgrade getUpgrade(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) return null;
        String key = id.toString();
        if (!upgrades.containsKey(key))
            register(key, VehicleDataLoader.read(VehicleDataLoader.contextLoader(),
                    "data/" + id.getNamespace() + "/aircraft_upgrades/" + id.getPath() + ".json"));
        return upgrades.get(key);
    }

    public boolean hasUpgrade(Item item) { return getUpgrade(item) != null; }
}
