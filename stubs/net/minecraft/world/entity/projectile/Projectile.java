// Stand-in for Minecraft's Projectile: owner, shooting, and hits on blocks and entities along its path.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void addAdditionalSaveData(ValueOutput output) {}
    @Override protected void readAdditionalSaveData(ValueInput input) {}

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    // Aims along (x, y, z) at the given speed, spread by inaccuracy; faces the flight direction.
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275 * inaccuracy;
        Vec3 v = new Vec3(x, y, z).normalize().add(new Vec3((random.nextFloat() - random.nextFloat()) * spread,
                (random.nextFloat() - random.nextFloat()) * spread, (random.nextFloat() - random.nextFloat()) * spread)).scale(velocity);
        setDeltaMovement(v);
        setYRot((float) Math.toDegrees(Math.atan2(v.x, v.z)));
        setXRot((float) Math.toDegrees(Math.atan2(v.y, Math.sqrt(v.x * v.x + v.z * v.z))));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    /**
     * Excludes only the owner, the projectile itself and removed entities; the game also needs the
     * target to be pickable and lets the owner be hit once the projectile has left it.
     */
    protected boolean canHitEntity(Entity target) { return target != owner && target != this && !target.isRemoved(); }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult e) onHitEntity(e);
        else if (result instanceof BlockHitResult b && b.getType() == HitResult.Type.BLOCK) onHitBlock(b);
    }
    protected void onHitEntity(EntityHitResult result) {}
    protected void onHitBlock(BlockHitResult result) {}

    // One step: moves by its motion, stopping at (and hitting) the first block or entity on the way;
    // then motion is scaled by inertia and lowered by gravity.
    protected void moveAndHit(double inertia, double gravity) {
        Vec3 from = position(), to = from.add(getDeltaMovement());
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        double best = Double.MAX_VALUE;
        for (Entity e : level().entities) {
            if (!canHitEntity(e)) continue;
            AABB box = e.getBoundingBox().inflate(0.3);
            Optional<Vec3> p = box.contains(from) ? Optional.of(from) : box.clip(from, to);
            if (p.isPresent() && from.distanceToSqr(p.get()) < best) { best = from.distanceToSqr(p.get()); hit = new EntityHitResult(e, p.get()); }
        }
        Vec3 end = hit.getType() == HitResult.Type.MISS ? to : hit.getLocation();
        setPos(end.x, end.y, end.z);
        if (hit.getType() != HitResult.Type.MISS) onHit(hit);
        if (!isRemoved()) {
            Vec3 v = getDeltaMovement().scale(inertia);
            setDeltaMovement(v.x, v.y - gravity, v.z);
        }
    }
}
