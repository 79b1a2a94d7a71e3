/*
 * Defines the Buzzard's custom inventory slot types and the rules each one enforces. register()
 * gives each type name to VehicleInventoryDescription together with Description's two
 * constructors, so a slot description can be built from layout JSON or read from a network buffer.
 * Description.getSlot then turns the type into a FilteredSlot whose lambdas call the static checks
 * in this class. Those checks read the vehicle's inventory at the moment they run, so whether a
 * stack fits depends on what the sibling weapon, upgrade and crate slots hold at that time.
 */
package net.weltatra.ia_steampunked.inventory;

import com.google.gson.JsonObject;

import immersive_aircraft.entity.InventoryVehicleEntity;
import immersive_aircraft.entity.inventory.VehicleInventoryDescription;
import immersive_aircraft.entity.inventory.slots.SlotDescription;
import immersive_aircraft.entity.misc.WeaponMount;
import immersive_aircraft.item.WeaponItem;
import immersive_aircraft.item.upgrade.VehicleUpgradeRegistry;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.entity.RearBay;
import net.weltatra.ia_steampunked.item.RearBayProvider;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;

/**
 * Buzzard-specific inventory slots.
 * <p>
 * Each slot type is registered with {@link VehicleInventoryDescription} and builds a
 * {@link FilteredSlot} carrying the rules for what it accepts.
 */
public final class SteampunkedSlots {

    private SteampunkedSlots() {
    }

    // ------------------------------------------------------------------ slot kinds

    /** Rotating or drop-mounted weapons, at most one per mount type. */
    public static final String WEAPON = "steampunked_weapon";
    /** Pontoons or vehicle upgrades, no duplicates. */
    public static final String UPGRADE = "steampunked_upgrade";
    /** The rear-bay slot. */
    public static final String REAR_BAY = "steampunked_rear_bay";
    /** The storage crate contents, active only with a {@link RearBay#STORAGE_CRATE}. */
    public static final String CRATE = "steampunked_crate";
    /** Ornament slot. */
    public static final String ORNAMENT = "steampunked_ornament";
    /** Ammunition slot. */
    public static final String AMMO = "steampunked_ammo";

    /**
     * Registers every slot type above.
     */
    public static void register() {
        for (final String type : List.of(WEAPON, UPGRADE, REAR_BAY, CRATE, ORNAMENT, AMMO)) {
            // Both factories are the same constructor reference, resolved to the JSON overload or
            // the buffer overload by the factory's parameter types.
            VehicleInventoryDescription.registerSlotType(type, Description::new, Description::new);
        }
    }

    /** Crate slots are inactive on a Buzzard without the crate; other vehicles always have them active. */
    public static boolean isCrateActive(final InventoryVehicleEntity vehicle) {
        // A non-Buzzard vehicle short-circuits to true, so only a Buzzard whose rear bay is
        // something other than the storage crate disables its crate slots.
        return !(vehicle instanceof BuzzardEntity buzzard) || buzzard.getRearBay() == RearBay.STORAGE_CRATE;
    }

    /** Whether any crate slot still holds items. */
    public static boolean hasCrateItems(final InventoryVehicleEntity vehicle) {
        // Checks every slot described as CRATE by its inventory index and stops at the first
        // non-empty stack; a layout with no crate slots yields false.
        for (final SlotDescription slot : vehicle.getInventoryDescription().getSlots(CRATE)) {
            if (!vehicle.getInventory().getItem(slot.index()).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** A weapon item for a rotating or a drop mount. */
    public static boolean isBuzzardWeapon(final ItemStack stack) {
        // Any other mount type, or an item that is not a WeaponItem at all, is refused.
        return stack.getItem() instanceof WeaponItem weapon
                && (weapon.getMountType() == WeaponMount.Type.ROTATING || weapon.getMountType() == WeaponMount.Type.DROP);
    }

    /** The pontoons plus every item registered as a vehicle upgrade. */
    public static boolean isBuzzardUpgrade(final ItemStack stack) {
        return stack.is(SteampunkedItems.PONTOONS.get())
                || VehicleUpgradeRegistry.INSTANCE.hasUpgrade(stack.getItem());
    }

    // ------------------------------------------------------------------ slot classes

    public static class Description extends SlotDescription {
        /**
         * Used when the slot layout is read from JSON data.
         */
        public Description(final String type, final int index, final int x, final int y, final JsonObject data) {
            super(type, index, x, y, data);
        }

        /**
         * Used when the description is read back from a network buffer.
         */
        public Description(final String type, final FriendlyByteBuf buffer) {
            super(type, buffer);
        }

        @Override
        public Slot getSlot(final InventoryVehicleEntity vehicle, final Container inventory) {
            // The filter lambdas capture the vehicle and this slot's index, so each placement
            // check sees the inventory as it is at that moment.
            return switch (type) {
                // Single-item slot; a second gun of a mount type already fitted elsewhere is
                // refused.
                case WEAPON -> new FilteredSlot(
                        inventory, index, x, y, 1,
                        stack -> isBuzzardWeapon(stack) && noOtherWeaponOfSameKind(vehicle, index, stack),
                        () -> true, null
                );
                case UPGRADE -> new FilteredSlot(
                        inventory, index, x, y, 1,
                        stack -> isBuzzardUpgrade(stack) && noSameItemIn(vehicle, UPGRADE, index, stack),
                        () -> true, null
                );
                // Pickup is blocked only while the slot holds a storage-crate provider and a crate
                // slot still has items, so the crate's contents cannot be stranded in inactive
                // slots.
                case REAR_BAY -> new FilteredSlot(
                        inventory, index, x, y, 1,
                        stack -> stack.getItem() instanceof RearBayProvider,
                        () -> true,
                        // the crate can't be taken out while its slots still hold items
                        () -> !(inventory.getItem(index).getItem() instanceof RearBayProvider provider
                                && provider.getRearBay() == RearBay.STORAGE_CRATE
                                && hasCrateItems(vehicle))
                );
                // Crate slots accept any item in stacks of up to 64 but count as active, and take
                // placements, only while isCrateActive holds.
                case CRATE -> new FilteredSlot(inventory, index, x, y, 64, stack -> true,
                        () -> isCrateActive(vehicle), null);
                // Any other type gets a slot that refuses every stack and reports itself inactive.
                default -> new FilteredSlot(inventory, index, x, y, 64, stack -> false, () -> false, null);
            };
        }

        @Override
        public Optional<List<Component>> getToolTip() {
            // The tooltip key is built from the type name, for example
            // "ia_steampunked.slot.steampunked_crate" for CRATE.
            return Optional.of(List.of(Component.translatable("ia_steampunked.slot." + type)));
        }
    }

    /**
     * At most one weapon per mount type across the weapon slots.
     */
    private static boolean noOtherWeaponOfSameKind(final InventoryVehicleEntity vehicle, final int self,
                                                   final ItemStack weapon) {
        // A non-weapon stack is rejected here as well, though isBuzzardWeapon already filters
        // those out before this is reached.
        if (!(weapon.getItem() instanceof WeaponItem mine)) {
            return false;
        }
        for (final SlotDescription other : vehicle.getInventoryDescription().getSlots(WEAPON)) {
            // The slot being filled is skipped, so swapping one weapon for another of the same
            // mount type in the same slot is still allowed.
            if (other.index() == self) {
                continue;
            }
            final ItemStack stack = vehicle.getInventory().getItem(other.index());
            // Example: with a rotating gun in one weapon slot, a second rotating gun is refused in
            // another, while a drop-mount bomb bay is accepted.
            if (stack.getItem() instanceof WeaponItem theirs && theirs.getMountType() == mine.getMountType()) {
                return false;
            }
        }
        return true;
    }

    private static boolean noSameItemIn(final InventoryVehicleEntity vehicle, final String type, final int self,
                                        final ItemStack stack) {
        for (final SlotDescription other : vehicle.getInventoryDescription().getSlots(type)) {
            // Matches by item only, ignoring count and components, and skips the slot being
            // filled; two different upgrade items can sit side by side, two of the same cannot.
            if (other.index() != self && vehicle.getInventory().getItem(other.index()).is(stack.getItem())) {
                return false;
            }
        }
        return true;
    }

    /**
     * A slot that can be ghosted ({@link #isActive()}) while it keeps its place in the inventory.
     */
    public static class FilteredSlot extends Slot {
        /**
         * Replaces the container's usual limit, so a single-item slot holds exactly one.
         */
        private final int stackSize;
        private final Filter filter;
        private final Condition active;
        /**
         * May be null, meaning no extra pickup rule beyond Slot's own.
         */
        private final Condition canTake;

        public FilteredSlot(final Container container, final int index, final int x, final int y,
                            final int stackSize, final Filter filter, final Condition active, final Condition canTake) {
            super(container, index, x, y);
            this.stackSize = stackSize;
            this.filter = filter;
            this.active = active;
            this.canTake = canTake;
        }

        @Override
        public boolean mayPlace(final ItemStack stack) {
            // An inactive slot refuses every placement, whatever its filter says.
            return active.get() && filter.test(stack);
        }

        @Override
        public boolean mayPickup(final Player player) {
            // The extra condition is checked first and Slot's own pickup rule must also pass.
            return (canTake == null || canTake.get()) && super.mayPickup(player);
        }

        public boolean isActive() {
            // Evaluated on every call, so the slot goes inactive or active as soon as its
            // condition changes, with no state stored in the slot.
            return active.get();
        }

        @Override
        public int getMaxStackSize() {
            return stackSize;
        }

        /**
         * Single-method interfaces, so getSlot can pass lambdas for the filter and the conditions.
         */
        public interface Filter {
            boolean test(ItemStack stack);
        }

        public interface Condition {
            boolean get();
        }
    }
}
