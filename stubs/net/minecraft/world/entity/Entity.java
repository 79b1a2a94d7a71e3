// Stand-in for Minecraft's Entity: only what this mod calls, plus position, passengers and saving.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private final EntityType<?> type;
    private final Level level;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    protected boolean wasTouchingWater;
    public double xo, yo, zo;
    public float xRotO, yRotO;
    public int tickCount;
    private double x, y, z;
    private float xRot, yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, removed;
    private AABB bb;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
        bb = makeBoundingBox();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void addAdditionalSaveData(ValueOutput output);
    protected abstract void readAdditionalSaveData(ValueInput input);

    // Level.tickEntities() sets the old values and tickCount first.
    public void tick() { wasTouchingWater = level.getFluidState(blockPosition()).is(Fluids.WATER); }

    public void setOldPosAndRot() { xo = x; yo = y; zo = z; xRotO = xRot; yRotO = yRot; }

    public int getId() { return id; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public SynchedEntityData getEntityData() { return entityData; }
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(position()); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; bb = makeBoundingBox(); }
    public double distanceToSqr(double x, double y, double z) { double dx = this.x - x, dy = this.y - y, dz = this.z - z; return dx * dx + dy * dy + dz * dz; }

    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public void lerpMotion(Vec3 motion) { setDeltaMovement(motion); }
    protected double getDefaultGravity() { return 0.0; }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    // Box from the type's size: centred on x/z, bottom at y.
    protected AABB makeBoundingBox() {
        double w = type.width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }
    public AABB getBoundingBox() { return bb; }
    public Vec3 getEyePosition() { return new Vec3(x, y + (this instanceof Player ? 1.62 : type.height * 0.85), z); }

    public Vec3 getViewVector(float partialTicks) {
        float pitch = (xRotO + (xRot - xRotO) * partialTicks) * ((float) Math.PI / 180f);
        float yaw = -(yRotO + (yRot - yRotO) * partialTicks) * ((float) Math.PI / 180f);
        double c = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * c, -Math.sin(pitch), Math.cos(yaw) * c);
    }

    public boolean isRemoved() { return removed; }

    public void discard() {
        if (removed) return;
        removed = true;
        stopRiding();
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
        if (level.isClientSide()) onClientRemoval();
    }
    public void onClientRemoval() {}

    public boolean startRiding(Entity vehicle) {
        // Only refuses riding itself or its own passenger; the game's startRiding also refuses the
        // vehicle already ridden and asks canRide and canAddPassenger.
        if (vehicle == this || vehicle.vehicle == this) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; }
    }
    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }
    /**
     * Gives the first passenger when it is a LivingEntity; the game's Entity returns null here and
     * leaves this to subclasses that can be steered.
     */
    public LivingEntity getControllingPassenger() { return !passengers.isEmpty() && passengers.get(0) instanceof LivingEntity l ? l : null; }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) { return InteractionResult.PASS; }

    public void spawnAtLocation(ServerLevel level, ItemStack stack) {
        // Only records a Drop on the level; the game spawns an item entity for the stack.
        if (!stack.isEmpty()) level.drops.add(new Level.Drop(stack, position()));
    }

    public void saveWithoutId(ValueOutput out) {
        // These keys differ from the game's saved entity data, which keeps position, motion and
        // rotation under Pos, Motion and Rotation.
        out.putDouble("x", x); out.putDouble("y", y); out.putDouble("z", z);
        out.putDouble("dx", deltaMovement.x); out.putDouble("dy", deltaMovement.y); out.putDouble("dz", deltaMovement.z);
        out.putDouble("xRot", xRot); out.putDouble("yRot", yRot);
        addAdditionalSaveData(out);
    }
    public void load(ValueInput in) {
        setPos(in.getDoubleOr("x", 0), in.getDoubleOr("y", 0), in.getDoubleOr("z", 0));
        deltaMovement = new Vec3(in.getDoubleOr("dx", 0), in.getDoubleOr("dy", 0), in.getDoubleOr("dz", 0));
        setXRot((float) in.getDoubleOr("xRot", 0)); setYRot((float) in.getDoubleOr("yRot", 0));
        setOldPosAndRot();
        readAdditionalSaveData(in);
    }
}
