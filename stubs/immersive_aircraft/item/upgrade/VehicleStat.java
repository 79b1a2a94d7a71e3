// Stand-in for Immersive Aircraft's VehicleStat: a named stat that upgrades change.
package immersive_aircraft.item.upgrade;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Global ordered registry of named stats with zero default; unknown names register as new positive
 * stats.
 */
public record VehicleStat(String name, boolean positive, float defaultValue) {
    public static final Map<String, VehicleStat> STATS = new LinkedHashMap<>();

    public static final VehicleStat ENGINE_SPEED = register("engineSpeed", true);
    public static final VehicleStat FUEL = register("fuel", false);
    public static final VehicleStat FRICTION = register("friction", false);
    public static final VehicleStat HORIZONTAL_DECAY = register("horizontalDecay", false);
    public static final VehicleStat WATER_FRICTION = register("waterFriction", false);

    public static VehicleStat byName(String name) { return STATS.containsKey(name) ? STATS.get(name) : register(name, true); }

    private static VehicleStat register(String name, boolean positive) {
        VehicleStat stat = new VehicleStat(name, positive, 0f);
        STATS.put(name, stat);
        return stat;
    }
}
