/*
 * Fires tracer bullets from a turret aimed by a RotationalManager. On the client, clientFire
 * enforces a three-tick delay, starts the recoil kick and sends a FireMessage with the aim
 * direction from screenToGlobal. fire spends one cartridge, fires through the base weapon and
 * then, on a server level, sends flash, smoke and casing particles and plays two sounds. tick
 * keeps the aim updated, counts down the delay and decays the recoil, which setAnimationVariables
 * turns into model variables together with pitch and yaw.
 */
package net.weltatra.ia_steampunked.entity.weapon;

import immersive_aircraft.cobalt.network.NetworkHandler;
import immersive_aircraft.entity.VehicleEntity;
import immersive_aircraft.entity.misc.WeaponMount;
import immersive_aircraft.entity.weapon.BulletWeapon;
import immersive_aircraft.entity.weapon.RotationalManager;
import immersive_aircraft.network.c2s.FireMessage;
import immersive_aircraft.resources.bbmodel.BBAnimationVariables;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.entity.bullet.TracerBulletEntity;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;
import net.weltatra.ia_steampunked.registry.SteampunkedParticles;
import net.weltatra.ia_steampunked.registry.SteampunkedSounds;

import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Rotatable gun turret firing tracer bullets, one cartridge per shot.
 * Aiming is handled by RotationalManager.
 */
public class BrassGunTurret extends BulletWeapon {
    private static final int FIRE_DELAY = 3; // ticks — 0.15s
    private static final float DAMAGE = 6f;
    private static final float BULLET_SPEED = 6.5f;

    private static final Map<String, Integer> AMMUNITION = Map.of(
            "ia_steampunked:cartridge", 1
    );

    private final RotationalManager rotationalManager = new RotationalManager(this);
    /**
     * Set to FIRE_DELAY by clientFire and lowered by one per tick until it reaches zero, so sent
     * shots are at least three ticks apart.
     */
    private int cooldown;
    // Recoil kick, halved every tick; recoilO keeps last tick's value for interpolation.
    private float recoil;
    private float recoilO;

    public BrassGunTurret(VehicleEntity aircraft, ItemStack itemStack, WeaponMount weaponMount, int position) {
        super(aircraft, itemStack, weaponMount, position);
    }

    @Override
    protected Vector4f getBarrelOffset() {
        return new Vector4f(0f, 0.625f, 0f, 1f);
    }

    @Override
    protected float getBarrelLength() {
        return 1.1f;
    }

    @Override
    protected Entity getBullet(Entity center, Vector4f pos, Vector3f velocity) {
        Entity shooter = getShooter();
        TracerBulletEntity bullet = SteampunkedEntities.TRACER_BULLET.get()
                .create(getEntity().level(), EntitySpawnReason.TRIGGERED);
        assert bullet != null;
        bullet.setDamage(DAMAGE);
        bullet.setPos(pos.x(), pos.y(), pos.z());
        bullet.setOwner(shooter);
        // shoot sets the bullet's motion from the aim vector at 6.5 blocks per tick with a small
        // random spread scaled by 0.6; because the bullet's tickCount is still zero,
        // TracerBulletEntity.setDeltaMovement records this as the launch velocity it syncs to
        // clients.
        bullet.shoot(velocity.x(), velocity.y(), velocity.z(), BULLET_SPEED, 0.6f);
        return bullet;
    }

    private Entity getShooter() {
        Entity gunnerShooter = getEntity().getGunner(getGunnerOffset());
        return gunnerShooter != null ? gunnerShooter : getEntity().getControllingPassenger();
    }

    @Override
    public void tick() {
        rotationalManager.tick();
        rotationalManager.pointTo(getEntity());
        if (cooldown > 0) {
            cooldown--;
        }
        // Keep the previous value, then decay the kick.
        recoilO = recoil;
        // After a shot sets recoil to 4, the following ticks give recoil 2, 1, 0.5 while recoilO
        // holds 4, 2, 1.
        recoil *= 0.5f;
    }

    @Override
    public void fire(Vector3f velocity) {
        if (spentAmmo(AMMUNITION, 1)) {
            // Copy the direction before super.fire, which may modify it.
            Vector3f dir = new Vector3f(velocity);
            super.fire(velocity);
            effects(dir);
        }
    }

    /**
     * Server-side firing effects: muzzle flash and exhaust puff at the
     * barrel tip, an ejected casing, and near and distant firing sounds.
     */
    private void effects(Vector3f direction) {
        VehicleEntity vehicle = getEntity();
        // Particles and sounds are sent from the server to nearby players, so on a client level
        // this returns without effect.
        if (!(vehicle.level() instanceof ServerLevel level)) {
            return;
        }
        Vector4f muzzle = getBarrelOffset();
        // The barrel-base offset is moved into world space: mount transform first, then the
        // vehicle transform.
        muzzle.mul(getMount().transform());
        muzzle.mul(vehicle.getVehicleTransform());
        // The craft's speed is added to each particle velocity below so the effects keep pace; the
        // casing's horizontal part (-z, x) is the aim turned a quarter turn about the vertical,
        // e.g. aim (1, 0, 0) gives casing velocity (0, 0.12, 0.12) plus this motion.
        Vec3 motion = vehicle.getSpeedVector();
        // The flash point lies 1.2 times the aim vector past the barrel base; for a unit-length
        // aim that is just beyond the 1.1 barrel length.
        double bx = muzzle.x() + direction.x() * 1.2;
        double by = muzzle.y() + direction.y() * 1.2;
        double bz = muzzle.z() + direction.z() * 1.2;
        // With a count of 0, sendParticles spawns one particle and uses the three offsets times
        // the last argument as its velocity, which holds for all three particle calls here.
        level.sendParticles(SteampunkedParticles.MUZZLE_FLASH.get(),
                bx, by, bz, 0, motion.x, motion.y, motion.z, 1);
        // Exhaust puff drifting along the aim line with the craft's motion.
        level.sendParticles(SteampunkedParticles.EXHAUST.get(),
                bx, by, bz, 0,
                direction.x() * 0.1 + motion.x,
                direction.y() * 0.1 + motion.y,
                direction.z() * 0.1 + motion.z, 1);
        // Casing ejected sideways and up from the muzzle.
        level.sendParticles(SteampunkedParticles.CASING.get(),
                muzzle.x(), muzzle.y(), muzzle.z(), 0,
                -direction.z() * 0.12 + motion.x,
                0.12 + motion.y,
                direction.x() * 0.12 + motion.z, 1);
        // Near and distant report share one pitch.
        float pitch = 0.9f + level.getRandom().nextFloat() * 0.2f;
        // Range grows with volume at 16 blocks per unit, so the near report reaches about 48
        // blocks and the distant one about 128.
        level.playSound(null, bx, by, bz, SteampunkedSounds.GUN_TURRET_FIRE.get(),
                SoundSource.NEUTRAL, 3.0f, pitch);
        level.playSound(null, bx, by, bz, SteampunkedSounds.GUN_TURRET_FIRE_DISTANT.get(),
                SoundSource.NEUTRAL, 8.0f, pitch);
    }

    @Override
    public SoundEvent getSound() {
        return SoundEvents.EMPTY; // the server effects play the report
    }

    @Override
    public void clientFire(int power) {
        if (cooldown <= 0) {
            cooldown = FIRE_DELAY;
            // The kick starts locally as the shot is sent, without waiting on the server; tick
            // then halves it.
            recoil = 4f;
            NetworkHandler.sendToServer(new FireMessage(getSlot(), power,
                    rotationalManager.screenToGlobal(getEntity())));
        }
    }

    @Override
    public <T extends VehicleEntity> void setAnimationVariables(T entity, float time) {
        super.setAnimationVariables(entity, time);
        // The fractional part of the animation time is the partial tick, e.g. time 57.25 gives
        // 0.25.
        float tickDelta = time % 1.0f;
        // Pitch and yaw in degrees.
        BBAnimationVariables.set("pitch",
                (float) (rotationalManager.getPitch(tickDelta) / Math.PI * 180));
        BBAnimationVariables.set("yaw",
                (float) (rotationalManager.getYaw(tickDelta) / Math.PI * 180));
        // Blends last tick's and this tick's kick, e.g. recoilO 4 and recoil 2 at tickDelta 0.25
        // give 3.5.
        BBAnimationVariables.set("steam_recoil", Mth.lerp(tickDelta, recoilO, recoil));
    }
}
