package net.weltatra.ia_steampunked.entity;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.network.s2c.BulletImpactMessage;
import net.weltatra.ia_steampunked.registry.SteampunkedParticles;
import net.weltatra.ia_steampunked.registry.SteampunkedSounds;

/**
 * Dropped bomb. Never hits its owner or anything the owner rides or
 * carries; any other block or entity contact explodes it.
 */
public class SteamBombEntity extends ThrowableProjectile {
    public static final float EXPLOSION_POWER = 3.5f;

    /**
     * At 20 ticks per second, 600 ticks is 30 seconds; the check runs only on the server, so a
     * bomb that never lands is removed there.
     */
    private static final int MAX_LIFETIME = 600; // airborne safety despawn — 30s

    // Client-side spawn hook, run once on the first client tick.
    public static Consumer<SteamBombEntity> clientSpawnHook = e -> {};
    /**
     * Not saved or synced, so each client copy starts false and runs the spawn hook once on its
     * own first tick.
     */
    private boolean whistleStarted;

    public SteamBombEntity(EntityType<? extends SteamBombEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        // Gravity per tick in blocks; with the bay's initial 0.05 downward speed, the fall speeds
        // up by 0.04 every tick.
        return 0.04;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // Set before the hook runs, so a hook that throws still never runs a second time.
            if (!whistleStarted) {
                whistleStarted = true;
                clientSpawnHook.accept(this);
            }
            // Simple smoke trail.
            if (random.nextFloat() < 0.5f) {
                level().addParticle(ParticleTypes.SMOKE, getX(), getY(), getZ(), 0, 0, 0);
            }
        } else if (tickCount > MAX_LIFETIME) {
            discard();
        }
    }

    // Never hits whoever dropped it, nor what they ride or carry.
    @Override
    protected boolean canHitEntity(Entity target) {
        Entity owner = getOwner();
        // The passenger checks in both directions keep the bomb from striking the aircraft it was
        // dropped from, or anyone riding it with the owner.
        if (owner != null && (target == owner || owner.hasPassenger(target) || target.hasPassenger(owner)
                || owner.getVehicle() != null && owner.getVehicle().hasPassenger(target))) {
            return false;
        }
        return super.canHitEntity(target);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        // No direct entity damage; contact detonates in onHit.
    }

    @Override
    protected void onHit(HitResult result) {
        // The base handling runs first; the isRemoved check then stops a second explosion if the
        // bomb was already discarded in the same tick.
        super.onHit(result);
        if (!level().isClientSide() && !isRemoved()) {
            explode(result);
        }
    }

    private void explode(HitResult result) {
        double x = getX();
        double y = getY();
        double z = getZ();
        // One bomb impact to nearby players, sent before the blast can change the struck block:
        // water when the bomb is in water or has just entered it, else the struck block face or
        // entity.
        BulletImpactMessage impact;
        if (wasTouchingWater || level().getFluidState(BlockPos.containing(result.getLocation())).is(FluidTags.WATER)) {
            impact = new BulletImpactMessage(BulletImpactMessage.EFFECT_BOMB, BulletImpactMessage.KIND_WATER,
                    position(), 0, 1, 0, blockPosition(), null);
        } else if (result instanceof BlockHitResult blockHit) {
            Vec3i n = blockHit.getDirection().getUnitVec3i();
            impact = new BulletImpactMessage(BulletImpactMessage.EFFECT_BOMB, BulletImpactMessage.KIND_BLOCK,
                    position(), n.getX(), n.getY(), n.getZ(), blockHit.getBlockPos(), level().getBlockState(blockHit.getBlockPos()));
        } else {
            // As for a bullet: the reversed fall direction is the normal, up when there is none.
            Vec3 back = getDeltaMovement().reverse();
            Vec3 n = back.lengthSqr() > 1e-8 ? back.normalize() : new Vec3(0, 1, 0);
            impact = new BulletImpactMessage(BulletImpactMessage.EFFECT_BOMB, BulletImpactMessage.KIND_ENTITY,
                    position(), (float) n.x, (float) n.y, (float) n.z, blockPosition(), null);
        }
        BulletImpactMessage.sendNear(level(), impact);
        // Projectile as its own explosion source.
        level().explode(this, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.TNT);
        // Near and distant explosion sounds.
        level().playSound(null, x, y, z, SteampunkedSounds.EXPLOSION.get(),
                SoundSource.BLOCKS, 6.0f, 0.9f + random.nextFloat() * 0.2f);
        // The distant layer uses a larger volume, 16 against 6, so it carries further than the
        // near sound.
        level().playSound(null, x, y, z, SteampunkedSounds.EXPLOSION_DISTANT.get(),
                SoundSource.BLOCKS, 16.0f, 1.0f);
        // Bang flash and smoke cloud.
        if (level() instanceof ServerLevel server) {
            server.sendParticles(SteampunkedParticles.BANG.get(),
                    x, y + 0.5, z, 6, 1.2, 0.8, 1.2, 0.05);
            server.sendParticles(SteampunkedParticles.SMOKE_CLUSTER.get(),
                    x, y + 1.0, z, 10, 2.0, 1.2, 2.0, 0.03);
        }
        // Discarding straight after exploding keeps a later contact from setting it off again.
        discard();
    }
}
