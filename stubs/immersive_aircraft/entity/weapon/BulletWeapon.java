// Stand-in for Immersive Aircraft's BulletWeapon: spawns a bullet at the barrel tip and spends ammunition.
package immersive_aircraft.entity.weapon;

import immersive_aircraft.entity.InventoryVehicleEntity;
import immersive_aircraft.entity.VehicleEntity;
import immersive_aircraft.entity.inventory.VehicleInventoryDescription;
import immersive_aircraft.entity.misc.WeaponMount;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.joml.Vector4f;

import java.util.Map;

public abstract class BulletWeapon extends Weapon {
    // Shots left from the ammunition items already taken.
    protected int ammo;

    public BulletWeapon(VehicleEntity entity, ItemStack stack, WeaponMount mount, int slot) { super(entity, stack, mount, slot); }

    protected float getBarrelLength() { return 1f; }

    protected Vector4f getBarrelOffset() { return new Vector4f(0f, 0f, 0f, 1f); }

    protected abstract Entity getBullet(Entity shooter, Vector4f position, Vector3f direction);

    public SoundEvent getSound() { return SoundEvents.EMPTY; }

    // Barrel offset through mount and vehicle transforms, moved out along the direction by the barrel length;
    // the bullet gets the direction plus the vehicle's speed (direction is changed in place).
    @Override
    public void fire(Vector3f direction) {
        VehicleEntity vehicle = getEntity();
        Vector3f dir = new Vector3f(direction).normalize();
        Vector4f pos = getBarrelOffset().mul(getMount().transform()).mul(vehicle.getVehicleTransform());
        float length = getBarrelLength();
        pos.add(dir.x() * length, dir.y() * length, dir.z() * length, 0f);
        Vec3 speed = vehicle.getSpeedVector();
        direction.add((float) speed.x, (float) speed.y, (float) speed.z);
        vehicle.level().addFreshEntity(getBullet(vehicle, pos, direction));
        vehicle.level().playSound(null, pos.x(), pos.y(), pos.z(), getSound(), SoundSource.NEUTRAL, 1f, 1f);
    }

    // Takes one matching item from the vehicle's `inventory` slots when the shots run out; a creative pilot fires free.
    protected boolean spentAmmo(Map<String, Integer> ammunition, int amount) {
        if (getEntity().getControllingPassenger() instanceof Player p && p.getAbilities().instabuild) return true;
        if (ammo < amount && getEntity() instanceof InventoryVehicleEntity vehicle) {
            for (ItemStack stack : vehicle.getSlots(VehicleInventoryDescription.INVENTORY)) {
                Identifier id = stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem());
                Integer shots = id == null ? null : ammunition.get(id.toString());
                if (shots != null) {
                    ammo += shots;
                    stack.shrink(1);
                    break;
                }
            }
        }
        if (ammo < amount) return false;
        ammo -= amount;
        return true;
    }
}
