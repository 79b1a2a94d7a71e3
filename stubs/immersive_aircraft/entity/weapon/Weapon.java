// Stand-in for Immersive Aircraft's Weapon: a weapon item mounted in a vehicle slot.
package immersive_aircraft.entity.weapon;

import immersive_aircraft.entity.VehicleEntity;
import immersive_aircraft.entity.misc.WeaponMount;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public abstract class Weapon {
    private final VehicleEntity entity;
    private final ItemStack stack;
    private final WeaponMount mount;
    private final int slot;

    public Weapon(VehicleEntity entity, ItemStack stack, WeaponMount mount, int slot) {
        this.entity = entity;
        this.stack = stack;
        this.mount = mount;
        this.slot = slot;
    }

    public VehicleEntity getEntity() { return entity; }

    public ItemStack getStack() { return stack; }

    public WeaponMount getMount() { return mount; }

    public int getSlot() { return slot; }

    // Which passenger aims and fires it: 0 is the pilot.
    public int getGunnerOffset() { return 0; }

    public abstract void tick();

    // Server side: fires in the given direction.
    public abstract void fire(Vector3f direction);

    // Client side: asks the server to fire.
    public abstract void clientFire(int index);

    public <T extends VehicleEntity> void setAnimationVariables(T entity, float time) {}
}
