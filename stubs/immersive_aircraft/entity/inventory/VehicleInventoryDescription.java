// Stand-in for Immersive Aircraft's VehicleInventoryDescription: a vehicle's slots, built from its data file.
package immersive_aircraft.entity.inventory;

import com.google.gson.*;
import immersive_aircraft.entity.inventory.slots.SlotDescription;

import java.util.*;

/**
 * Keeps global maps of slot factories and decoders by type name, filled by the four static
 * registrations, and expands a JSON slot list into slots numbered in order, also grouped by type;
 * an unknown type throws.
 */
public class VehicleInventoryDescription {
    public static final Map<String, SlotDescription.SlotDescriptionFactory> SLOT_FACTORIES = new HashMap<>();
    public static final Map<String, SlotDescription.SlotDescriptionDecoder> SLOT_DECODERS = new HashMap<>();

    public static final String INVENTORY = registerSlotType("inventory", SlotDescription::new, SlotDescription::new);
    public static final String BOILER = registerSlotType("boiler", SlotDescription::new, SlotDescription::new);
    public static final String WEAPON = registerSlotType("weapon", SlotDescription::new, SlotDescription::new);
    public static final String UPGRADE = registerSlotType("upgrade", SlotDescription::new, SlotDescription::new);

    private final List<SlotDescription> slots = new ArrayList<>();
    private final Map<String, List<SlotDescription>> slotsByType = new HashMap<>();

    public static String registerSlotType(String name, SlotDescription.SlotDescriptionFactory slotFactory, SlotDescription.SlotDescriptionDecoder slotDecoder) {
        SLOT_FACTORIES.put(name, slotFactory);
        SLOT_DECODERS.put(name, slotDecoder);
        return name;
    }

    // Expands `inventorySlots` entries {type, x, y[, cols, rows]} in order into slots 18 px apart.
    public VehicleInventoryDescription(JsonArray inventorySlots) {
        if (inventorySlots == null) return;
        for (JsonElement e : inventorySlots) {
            JsonObject o = e.getAsJsonObject();
            String type = o.get("type").getAsString();
            SlotDescription.SlotDescriptionFactory factory = SLOT_FACTORIES.get(type);
            if (factory == null) throw new IllegalArgumentException("Unknown slot type: " + type);
            int x = o.get("x").getAsInt(), y = o.get("y").getAsInt();
            int cols = o.has("cols") ? o.get("cols").getAsInt() : 1, rows = o.has("rows") ? o.get("rows").getAsInt() : 1;
            for (int r = 0; r < rows; r++)
                for (int c = 0; c < cols; c++)
                    add(factory.construct(type, slots.size(), x + c * 18, y + r * 18, o));
        }
    }

    private void add(SlotDescription slot) {
        slots.add(slot);
        slotsByType.computeIfAbsent(slot.type(), k -> new ArrayList<>()).add(slot);
    }

    public List<SlotDescription> getSlots() { return slots; }

    public List<SlotDescription> getSlots(String type) { return slotsByType.getOrDefault(type, List.of()); }

    public int getInventorySize() { return slots.size(); }

    // Index of the last slot that is not of type `inventory` (-1 if none): the bound of what gets synced.
    public int getLastSyncIndex() {
        for (int i = slots.size() - 1; i >= 0; i--) if (!slots.get(i).type().equals(INVENTORY)) return i;
        return -1;
    }
}
