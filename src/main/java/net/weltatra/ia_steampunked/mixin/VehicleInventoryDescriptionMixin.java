/*
 * Changes the value that VehicleInventoryDescription.getLastSyncIndex returns by injecting at its
 * return point and checking the description's own slot list.
 */
package net.weltatra.ia_steampunked.mixin;

import immersive_aircraft.entity.inventory.VehicleInventoryDescription;
import immersive_aircraft.entity.inventory.slots.SlotDescription;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extends the sync range past the last index when that slot is not an "inventory" slot.
 */
@Mixin(value = VehicleInventoryDescription.class, remap = false)
public abstract class VehicleInventoryDescriptionMixin {

    @Inject(method = "getLastSyncIndex", at = @At("RETURN"), cancellable = true, remap = false)
    private void ia_steampunked$includeLastSlot(CallbackInfoReturnable<Integer> cir) {
        int last = cir.getReturnValue();
        // The cast through Object is needed because the mixin class is not declared as a subtype
        // of the target at compile time.
        List<SlotDescription> slots = ((VehicleInventoryDescription) (Object) this).getSlots();
        // The bounds check keeps slots.get from throwing on a negative or too-large result. For
        // example, a result of 3 with five slots, where slot 3's type is not "inventory", becomes
        // 4, while a result of 5 is left as it is.
        if (last >= 0 && last < slots.size() && !slots.get(last).type().equals("inventory")) {
            cir.setReturnValue(last + 1);
        }
    }
}
