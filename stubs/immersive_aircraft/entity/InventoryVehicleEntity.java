// Stand-in for Immersive Aircraft's InventoryVehicleEntity: a vehicle with a slot inventory, upgrades and weapons.
package immersive_aircraft.entity;

import com.google.gson.JsonElement;
import immersive_aircraft.WeaponRegistry;
import immersive_aircraft.entity.inventory.SparseSimpleInventory;
import immersive_aircraft.entity.inventory.VehicleInventoryDescription;
import immersive_aircraft.entity.inventory.slots.SlotDescription;
import immersive_aircraft.entity.misc.WeaponMount;
import immersive_aircraft.entity.weapon.Weapon;
import immersive_aircraft.item.upgrade.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

import java.util.*;

public class InventoryVehicleEntity extends VehicleEntity {
    protected Map<Integer, List<Weapon>> weapons = new HashMap<>();
    private VehicleInventoryDescription inventoryDescription;
    private SparseSimpleInventory inventory;

    public InventoryVehicleEntity(EntityType<?> type, Level level) { super(type, level); }

    public VehicleInventoryDescription getInventoryDescription() {
        if (inventoryDescription == null) {
            JsonElement slots = getVehicleData().get("inventorySlots");
            inventoryDescription = new VehicleInventoryDescription(slots == null ? null : slots.getAsJsonArray());
        }
        return inventoryDescription;
    }

    public SparseSimpleInventory getInventory() {
        if (inventory == null) inventory = new SparseSimpleInventory(getInventoryDescription().getInventorySize());
        return inventory;
    }

    // The stacks in every slot of the given type, in slot order.
    public List<ItemStack> getSlots(String slotType) {
        List<ItemStack> stacks = new ArrayList<>();
        for (SlotDescription slot : getInventoryDescription().getSlots(slotType)) stacks.add(getInventory().getItem(slot.index()));
        return stacks;
    }

    // 1 plus what the upgrades in this vehicle's own `upgrade` slots add.
    public float getTotalUpgrade(VehicleStat stat) {
        float value = 1f;
        for (ItemStack stack : getSlots(VehicleInventoryDescription.UPGRADE)) {
            VehicleUpgrade upgrade = stack.isEmpty() ? null : VehicleUpgradeRegistry.INSTANCE.getUpgrade(stack.getItem());
            if (upgrade != null) value += upgrade.get(stat);
        }
        return value;
    }

    public Map<Integer, List<Weapon>> getWeapons() { return weapons; }

    // Fires, on the client, every weapon whose gunner is the given entity.
    public void clientFireWeapons(Entity entity) {
        for (List<Weapon> list : weapons.values()) {
            int index = 0;
            for (Weapon weapon : list) if (getGunner(weapon.getGunnerOffset()) == entity) weapon.clientFire(index++);
        }
    }

    @Override
    public void tick() {
        syncWeaponSlots();
        super.tick();
        for (List<Weapon> list : weapons.values()) for (Weapon weapon : list) weapon.tick();
    }

    // Keeps one weapon per filled `weapon` slot, made by the WeaponRegistry constructor of its item.
    private void syncWeaponSlots() {
        for (SlotDescription slot : getInventoryDescription().getSlots(VehicleInventoryDescription.WEAPON)) {
            ItemStack stack = getInventory().getItem(slot.index());
            List<Weapon> list = weapons.get(slot.index());
            if (list != null && list.get(0).getStack() == stack) continue;
            WeaponRegistry.WeaponConstructor ctor = WeaponRegistry.get(stack);
            if (ctor == null) weapons.remove(slot.index());
            else weapons.put(slot.index(), List.of(ctor.create(this, stack, new WeaponMount(new Matrix4f(), false), slot.index())));
        }
    }
}
