// Stand-in for Immersive Aircraft's VehicleScreenHandler: the vehicle's menu, one Slot per slot description.
package immersive_aircraft.screen;

import immersive_aircraft.entity.InventoryVehicleEntity;
import immersive_aircraft.entity.inventory.slots.SlotDescription;
import net.minecraft.world.inventory.Slot;

import java.util.ArrayList;
import java.util.List;

public class VehicleScreenHandler {
    private final InventoryVehicleEntity vehicle;
    public final List<Slot> slots = new ArrayList<>();

    public VehicleScreenHandler(InventoryVehicleEntity vehicle) {
        this.vehicle = vehicle;
        for (SlotDescription slot : vehicle.getInventoryDescription().getSlots()) slots.add(slot.getSlot(vehicle, vehicle.getInventory()));
    }

    public InventoryVehicleEntity getVehicle() { return vehicle; }
}
