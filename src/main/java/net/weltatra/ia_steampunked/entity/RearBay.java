package net.weltatra.ia_steampunked.entity;

import immersive_aircraft.item.upgrade.VehicleStat;

import java.util.Locale;
import java.util.Map;

/**
 * Rear attachment bays, each with its own stat modifiers.
 */
public enum RearBay {
    EXTRA_SEAT(Map.of()),
    /**
     * Only the lava tank changes a stat, cutting fuel by 0.5; the other bays carry empty maps and
     * so report 0 for every stat.
     */
    LAVA_TANK(Map.of(VehicleStat.FUEL, -0.5f)),
    STORAGE_CRATE(Map.of());

    private final Map<VehicleStat, Float> stats;

    RearBay(Map<VehicleStat, Float> stats) {
        this.stats = stats;
    }

    public String tooltipKey() {
        // Locale.ROOT keeps the key stable in every default locale, so LAVA_TANK always maps to
        // "...rear_bay.lava_tank".
        return "ia_steampunked.tooltip.rear_bay." + name().toLowerCase(Locale.ROOT);
    }

    // Modifier for the given stat, 0 when this bay has none.
    public float get(VehicleStat stat) {
        return stats.getOrDefault(stat, 0f);
    }
}
