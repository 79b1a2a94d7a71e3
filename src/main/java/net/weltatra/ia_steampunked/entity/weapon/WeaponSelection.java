package net.weltatra.ia_steampunked.entity.weapon;

import immersive_aircraft.entity.InventoryVehicleEntity;
import immersive_aircraft.entity.weapon.Weapon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/**
 * Active-weapon selection for a gunner.
 * <p>
 * The gunner either fires all of their weapons at once (the default) or a single weapon slot,
 * cycled among the slots that gunner handles.
 */
public final class WeaponSelection {
    /** Fire every weapon at once. The default. */
    public static final int ALL = -1;

    /** {@link #ALL}, or one of the instance keys from {@code getWeapons()}. */
    private int selectedSlot = ALL;

    /**
     * Every weapon instance key whose gunner is the controller, sorted.
     */
    public static List<Integer> getSlotsFor(final InventoryVehicleEntity vehicle, final Entity controller) {
        // A slot counts once even when several of its weapons share this gunner; the break stops
        // duplicates.
        final List<Integer> slots = new ArrayList<>();
        for (final Map.Entry<Integer, List<Weapon>> entry : vehicle.getWeapons().entrySet()) {
            for (final Weapon weapon : entry.getValue()) {
                if (vehicle.getGunner(weapon.getGunnerOffset()) == controller) {
                    slots.add(entry.getKey());
                    break;
                }
            }
        }
        // Sorting fixes the cycle order and the "n of m" index regardless of map iteration order.
        Collections.sort(slots);
        return slots;
    }

    // ------------------------------------------------------------------ queries

    /** Falls back to {@link #ALL} when there is nothing to choose from or the selected slot no longer exists. */
    private int resolveTarget(final List<Integer> slots) {
        // With zero or one slot there is nothing to choose between, so everything fires and the
        // stored choice is left untouched.
        if (slots.size() < 2) {
            return ALL;
        }
        // A slot that vanished (weapon removed, seat changed) resets the selection to ALL rather
        // than firing nothing.
        if (selectedSlot != ALL && !slots.contains(selectedSlot)) {
            selectedSlot = ALL;
        }
        return selectedSlot;
    }

    // ------------------------------------------------------------------- client

    /**
     * Fires the selected weapon slot, or every slot, for the given gunner.
     */
    public void clientFire(final InventoryVehicleEntity vehicle, final Entity controller) {
        final int target = resolveTarget(getSlotsFor(vehicle, controller));

        for (final Map.Entry<Integer, List<Weapon>> entry : vehicle.getWeapons().entrySet()) {
            // Boxed keys are unboxed against the int target, so this compares values, not
            // references.
            if (target != ALL && entry.getKey() != target) {
                continue;
            }
            // Counts only this gunner's weapons within the slot, so indices run 0, 1, ... per
            // slot.
            int seatWeaponIndex = 0;
            for (final Weapon weapon : entry.getValue()) {
                if (vehicle.getGunner(weapon.getGunnerOffset()) == controller) {
                    weapon.clientFire(seatWeaponIndex++);
                }
            }
        }
    }

    /** Steps {@code ALL -> w1 -> w2 -> ... -> ALL}. */
    public Component cycle(final InventoryVehicleEntity vehicle, final Entity controller) {
        final List<Integer> slots = getSlotsFor(vehicle, controller);
        if (slots.isEmpty()) {
            selectedSlot = ALL;
            return Component.translatable("hud.ia_steampunked.weapon_none");
        }
        if (slots.size() == 1) {
            selectedSlot = ALL;
            return Component.translatable("hud.ia_steampunked.weapon_only", getWeaponName(vehicle, slots.get(0)));
        }

        // ALL is appended last so the cycle wraps: with slots [2, 5] the order is [2, 5, ALL].
        final List<Integer> order = new ArrayList<>(slots);
        order.add(ALL);
        final int current = order.indexOf(selectedSlot);
        // An unknown selection is treated as ALL, so the next step lands on the first slot; from
        // index 2 of [2, 5, ALL], (2+1)%3 gives slot 2.
        selectedSlot = order.get(((current < 0 ? order.size() - 1 : current) + 1) % order.size());
        return describe(vehicle, slots);
    }

    /** The label for the weapon HUD; {@code null} hides it. */
    public Component describeCurrent(final InventoryVehicleEntity vehicle, final Entity controller) {
        final List<Integer> slots = getSlotsFor(vehicle, controller);
        if (slots.isEmpty()) {
            return null;
        }
        if (slots.size() == 1) {
            return Component.translatable("hud.ia_steampunked.weapon_only", getWeaponName(vehicle, slots.get(0)));
        }
        // The return value is unused; the call is kept only for resetting a stale selection before
        // describing it.
        resolveTarget(slots); // also corrects a stale selection
        return describe(vehicle, slots);
    }

    /** Whether selection is even meaningful; a single-gun driver has nothing to cycle to. */
    public static boolean canSwitch(final InventoryVehicleEntity vehicle, final Entity controller) {
        return getSlotsFor(vehicle, controller).size() >= 2;
    }

    // ------------------------------------------------------------------ helpers

    private Component describe(final InventoryVehicleEntity vehicle, final List<Integer> slots) {
        if (selectedSlot == ALL) {
            return Component.translatable("hud.ia_steampunked.weapon_all");
        }
        return Component.translatable(
                "hud.ia_steampunked.weapon_selected",
                getWeaponName(vehicle, selectedSlot),
                slots.indexOf(selectedSlot) + 1,
                slots.size()
        );
    }

    private static Component getWeaponName(final InventoryVehicleEntity vehicle, final int slot) {
        final List<Weapon> weapons = vehicle.getWeapons().get(slot);
        if (weapons == null || weapons.isEmpty()) {
            // Placeholder name when the slot key has no weapons.
            return Component.literal("?");
        }
        // The slot is named after its first weapon's item.
        return weapons.get(0).getStack().getHoverName();
    }
}
