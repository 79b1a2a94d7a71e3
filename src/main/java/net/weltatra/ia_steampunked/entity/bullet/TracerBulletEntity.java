package net.weltatra.ia_steampunked.entity.bullet;

import immersive_aircraft.entity.bullet.BulletEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.network.s2c.BulletImpactMessage;

public class TracerBulletEntity extends BulletEntity {
    // Per-tick gravity and drag applied on top of the base bullet motion.
    public static final double GRAVITY = 0.03;
    /**
     * Returned by getInertia, so each tick the speed is multiplied by 0.99; after 100 ticks about
     * 0.37 of the launch speed is left.
     */
    public static final float AIR_DRAG = 0.99f;
    // Despawn age in ticks.
    public static final int MAX_LIFETIME_TICKS = 100;

    // Launch velocity recorded on the server and synced to the client.
    // All-zero components mean "not set"; hasLaunchVelocity() tests that.
    private static final EntityDataAccessor<Float> LAUNCH_VX = SynchedEntityData.defineId(TracerBulletEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> LAUNCH_VY = SynchedEntityData.defineId(TracerBulletEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> LAUNCH_VZ = SynchedEntityData.defineId(TracerBulletEntity.class, EntityDataSerializers.FLOAT);

    public Vec3 tracerOrigin = null;

    public TracerBulletEntity(EntityType<? extends TracerBulletEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(LAUNCH_VX, 0.0f);
        builder.define(LAUNCH_VY, 0.0f);
        builder.define(LAUNCH_VZ, 0.0f);
    }

    private boolean hasLaunchVelocity() {
        // A launch velocity of exactly zero reads as "not set", so a bullet fired with no speed
        // keeps the normal server motion updates.
        return entityData.get(LAUNCH_VX) != 0.0f || entityData.get(LAUNCH_VY) != 0.0f || entityData.get(LAUNCH_VZ) != 0.0f;
    }

    @Override
    public void setDeltaMovement(Vec3 velocity) {
        super.setDeltaMovement(velocity);
        // Only the first set during spawn is recorded; the per-tick updates in tick() call the
        // super method directly and so never overwrite it.
        if (!level().isClientSide() && tickCount == 0) {
            // Spawn-time velocity is the launch velocity; record once.
            entityData.set(LAUNCH_VX, (float) velocity.x);
            entityData.set(LAUNCH_VY, (float) velocity.y);
            entityData.set(LAUNCH_VZ, (float) velocity.z);
        }
    }

    // Client only: apply the synced launch velocity.
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        if (level().isClientSide() && (key == LAUNCH_VX || key == LAUNCH_VY || key == LAUNCH_VZ) && hasLaunchVelocity()) {
            // Calls super directly so that replaying the synced value never reaches the recording
            // branch above.
            super.setDeltaMovement(new Vec3(entityData.get(LAUNCH_VX), entityData.get(LAUNCH_VY), entityData.get(LAUNCH_VZ)));
        }
    }

    @Override
    public void tick() {
        // Checked first, so a bullet past 100 ticks is removed without moving, splashing or
        // hitting anything on its last tick.
        if (tickCount > MAX_LIFETIME_TICKS) {
            discard();
            return;
        }
        // Check fluid entry before the base tick runs.
        if (!level().isClientSide() && !fluidSent) {
            checkFluidEntry();
        }
        super.tick();
        if (!isRemoved()) {
            // Gravity on top of the base class's motion.
            Vec3 v = getDeltaMovement();
            // Goes through the super method so the per-tick change is never recorded as the launch
            // velocity.
            super.setDeltaMovement(v.x, v.y - GRAVITY, v.z);
        }
    }

    protected float getInertia() {
        return AIR_DRAG;
    }

    // Send the hit impact effect only once.
    private boolean impactSent = false;

    // Set once the bullet is seen entering or inside water or lava — separate from
    // impactSent so a later solid-block hit is still reported.
    private boolean fluidSent = false;

    /**
     * Detects water and lava entry.
     *
     * Two phases:
     *  1. Current block is fluid → bullet already submerged; mark it, send nothing.
     *  2. Otherwise clip along the velocity ray including fluids; if the hit
     *     block holds fluid, send a splash impact (KIND_LAVA or KIND_WATER).
     *
     * fluidSent is set only when fluid is found, so a dry path is checked again next tick.
     */
    private void checkFluidEntry() {
        // Checks the bullet's own block first, so a bullet spawned or already underwater sends no
        // splash and skips the ray test from then on.
        if (!level().getFluidState(blockPosition()).isEmpty()) {
            fluidSent = true;
            return;
        }
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        BlockHitResult hit = level().clip(
                new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, this));
        if (hit.getType() != HitResult.Type.BLOCK) {
            return;
        }
        FluidState fluid = level().getFluidState(hit.getBlockPos());
        if (fluid.isEmpty()) {
            return;
        }
        fluidSent = true;
        BulletImpactMessage.sendNear(level(), new BulletImpactMessage(
                BulletImpactMessage.EFFECT_BULLET,
                fluid.is(FluidTags.LAVA) ? BulletImpactMessage.KIND_LAVA : BulletImpactMessage.KIND_WATER,
                hit.getLocation(), 0, 1, 0, hit.getBlockPos(), null));
    }

    /**
     * Server side: sends one impact message (block or entity) to nearby
     * clients, then lets the base class handle the hit. The client copy
     * is discarded on contact.
     */
    @Override
    protected void onHit(HitResult result) {
        // On the server, impactSent limits each bullet to one impact message even if onHit is
        // called more than once.
        if (!level().isClientSide() && !impactSent && result.getType() != HitResult.Type.MISS) {
            impactSent = true;
            if (result instanceof BlockHitResult blockHit) {
                // Normal of the struck face.
                Vec3i n = blockHit.getDirection().getUnitVec3i();
                BulletImpactMessage.sendNear(level(), new BulletImpactMessage(
                        BulletImpactMessage.EFFECT_BULLET, BulletImpactMessage.KIND_BLOCK,
                        blockHit.getLocation(), n.getX(), n.getY(), n.getZ(),
                        blockHit.getBlockPos(), level().getBlockState(blockHit.getBlockPos())));
            } else {
                // Entity hit: the reversed flight direction serves as the normal.
                Vec3 back = getDeltaMovement().reverse();
                // A speed near zero has no usable direction, so up is used as the normal instead
                // of normalizing a zero vector.
                Vec3 n = back.lengthSqr() > 1e-8 ? back.normalize() : new Vec3(0, 1, 0);
                BulletImpactMessage.sendNear(level(), new BulletImpactMessage(
                        BulletImpactMessage.EFFECT_BULLET, BulletImpactMessage.KIND_ENTITY,
                        result.getLocation(), (float) n.x, (float) n.y, (float) n.z,
                        BlockPos.containing(result.getLocation()), null));
            }
        }
        super.onHit(result);
        // Client copy stops at contact.
        if (level().isClientSide() && result.getType() != HitResult.Type.MISS) {
            discard();
        }
    }

    /**
     * Once the launch velocity has been synced, server motion updates are
     * ignored and the client keeps flying with the launch velocity.
     */
    @Override
    public void lerpMotion(Vec3 motion) {
        // The client keeps its own gravity and drag from the launch velocity, so position
        // corrections from the server are not applied to motion.
        if (!hasLaunchVelocity()) {
            super.lerpMotion(motion);
        }
    }
}
