// Stand-in for Immersive Aircraft's VehicleUpgrade: stat changes an upgrade item gives.
package immersive_aircraft.item.upgrade;

import java.util.HashMap;
import java.util.Map;

public class VehicleUpgrade {
    public final Map<VehicleStat, Float> stats = new HashMap<>();

    public float get(VehicleStat stat) { return stats.getOrDefault(stat, 0f); }

    public void set(VehicleStat stat, float value) { stats.put(stat, value); }
}
