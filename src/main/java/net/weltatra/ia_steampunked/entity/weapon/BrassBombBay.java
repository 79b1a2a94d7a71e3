/*
 * Drops steam bombs from a vehicle weapon mount. On the client, clientFire checks a one-second
 * cooldown, restarts it and sends a FireMessage with the slot, the power and a straight-down
 * direction turned into the vehicle's orientation. fire spends one bomb item before handing off to
 * the base weapon, and getBullet builds the bomb at the below-hull offset. The cooldown field is
 * set by clientFire and counted down by tick.
 */
package net.weltatra.ia_steampunked.entity.weapon;

import immersive_aircraft.cobalt.network.NetworkHandler;
import immersive_aircraft.entity.VehicleEntity;
import immersive_aircraft.entity.misc.WeaponMount;
import immersive_aircraft.entity.weapon.BulletWeapon;
import immersive_aircraft.network.c2s.FireMessage;

import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.weltatra.ia_steampunked.entity.SteamBombEntity;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;
import net.weltatra.ia_steampunked.registry.SteampunkedSounds;

import org.joml.Matrix3f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Bomb bay: drops a steam bomb below the hull and lets gravity do the rest.
 * Each drop uses one bomb item; the cooldown limits the drop rate.
 */
public class BrassBombBay extends BulletWeapon {
    /**
     * Twenty ticks between drops, since tick takes 0.05 off per call and 1 / 0.05 = 20.
     */
    private static final float MAX_COOLDOWN = 1f; // seconds

    private static final Map<String, Integer> AMMUNITION = Map.of(
            "ia_steampunked:bomb", 1
    );

    /**
     * Not clamped at zero, so it keeps falling between drops; isLoaded and clientFire only test
     * for zero or less.
     */
    private float cooldown = 0f;

    public BrassBombBay(VehicleEntity aircraft, ItemStack itemStack, WeaponMount weaponMount, int position) {
        super(aircraft, itemStack, weaponMount, position);
    }

    public boolean isLoaded() {
        return cooldown <= 0f;
    }

    @Override
    protected float getBarrelLength() {
        return 0f;
    }

    @Override
    protected Vector4f getBarrelOffset() {
        return new Vector4f(0f, -1.3f, 0f, 1f); // below the hull
    }

    @Override
    protected Entity getBullet(Entity center, Vector4f pos, Vector3f velocity) {
        Entity shooter = getShooter();
        SteamBombEntity bomb = new SteamBombEntity(SteampunkedEntities.STEAM_BOMB.get(),
                getEntity().level());
        // SteamBombEntity.canHitEntity checks this owner, so the bomb passes through the shooter
        // and whatever they ride or carry; a null shooter leaves that check off.
        bomb.setOwner(shooter);
        bomb.setPos(pos.x(), pos.y(), pos.z());
        // The velocity argument is ignored: the bomb starts with a small downward motion and its
        // own gravity of 0.04 per tick takes over.
        bomb.setDeltaMovement(0, -0.05, 0); // slow initial drop
        bomb.setYRot(getEntity().getYRot());
        bomb.setXRot(0f);
        return bomb;
    }

    private Entity getShooter() {
        Entity gunnerShooter = getEntity().getGunner(getGunnerOffset());
        // Gunner seat first, else the pilot; the result can be null when neither is present.
        return gunnerShooter != null ? gunnerShooter : getEntity().getControllingPassenger();
    }

    @Override
    public void tick() {
        cooldown -= 0.05f;
    }

    @Override
    public void fire(Vector3f velocity) {
        // Nothing is dropped unless one bomb item is spent.
        if (spentAmmo(AMMUNITION, 1)) {
            super.fire(velocity);
        }
    }

    @Override
    public SoundEvent getSound() {
        return SteampunkedSounds.BOMB_DROP.get();
    }

    @Override
    public void clientFire(int power) {
        if (cooldown <= 0) {
            cooldown = MAX_COOLDOWN;
            NetworkHandler.sendToServer(new FireMessage(getSlot(), power, getDirection()));
        }
    }

    private Vector3f getDirection() {
        // Mount-local down, rotated into the vehicle's orientation.
        Vector3f direction = new Vector3f(0f, -1f, 0f);
        direction.mul(new Matrix3f(getMount().transform()));
        direction.mul(getEntity().getVehicleNormalTransform());
        return direction;
    }
}
