// Stand-in for Immersive Aircraft's EngineVehicle: an engine fed from boiler slots, easing toward its target power.
package immersive_aircraft.entity;

import immersive_aircraft.entity.inventory.VehicleInventoryDescription;
import immersive_aircraft.util.Utils;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;

import java.util.List;

public class EngineVehicle extends InventoryVehicleEntity {
    // Burn ticks left per boiler slot (read by reflection by add-ons).
    private int[] fuel = new int[0];
    protected float engineTarget, enginePower;

    public EngineVehicle(EntityType<?> type, Level level) { super(type, level); }

    public float getEngineTarget() { return engineTarget; }

    public void setEngineTarget(float target) { engineTarget = target; }

    public float getEnginePower() { return enginePower; }

    protected float getEngineReactionSpeed() { return 20f; }

    protected SoundEvent getEngineStartSound() { return SoundEvents.EMPTY; }

    protected SoundEvent getEngineSound() { return SoundEvents.EMPTY; }

    public boolean worksUnderWater() { return false; }

    // Share of boiler slots that are burning (0 without boilers).
    public float getFuelUtilization() {
        if (fuel.length == 0) return 0f;
        int burning = 0;
        for (int f : fuel) if (f > 0) burning++;
        return (float) burning / fuel.length;
    }

    @Override
    public void tick() {
        List<ItemStack> boilers = getSlots(VehicleInventoryDescription.BOILER);
        if (fuel.length != boilers.size()) fuel = new int[boilers.size()];
        if (engineTarget > 0f) {
            for (int i = 0; i < fuel.length; i++) {
                ItemStack stack = boilers.get(i);
                int time = Utils.getFuelTime(stack);
                if (fuel[i] <= 0 && time > 0) {
                    fuel[i] += time;
                    stack.shrink(1);
                }
                if (fuel[i] > 0) fuel[i]--;
            }
        }
        // The engine dies in water unless the vehicle works under water.
        boolean drowned = level().getFluidState(blockPosition()).is(Fluids.WATER) && !worksUnderWater();
        float target = getFuelUtilization() > 0f && !drowned ? engineTarget : 0f;
        enginePower += (target - enginePower) / getEngineReactionSpeed();
        super.tick();
    }
}
