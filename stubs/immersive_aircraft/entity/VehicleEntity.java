// Stand-in for Immersive Aircraft's VehicleEntity: a rideable vehicle with data-driven seats and hull boxes.
package immersive_aircraft.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import immersive_aircraft.util.InterpolatedFloat;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import java.util.*;

/**
 * Looks up its JSON once by entity type id, falling back to an empty object, and derives the seat
 * count, a translate-yaw-pitch-roll world transform and hull boxes from it; tick adds the delta
 * movement straight to the position, and damage that brings health to zero or below drops its item
 * and discards the entity.
 */
public class VehicleEntity extends Entity {
    public InterpolatedFloat pressingInterpolatedX = new InterpolatedFloat(10f);
    protected float health = 1f, roll;
    private JsonObject vehicleData;

    public VehicleEntity(EntityType<?> type, Level level) { super(type, level); }

    // This vehicle's data/<ns>/aircraft/<id path>.json (empty object if there is none).
    public JsonObject getVehicleData() {
        if (vehicleData == null) {
            JsonObject json = VehicleDataLoader.getVehicle(String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(getType())));
            vehicleData = json != null ? json : new JsonObject();
        }
        return vehicleData;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {}

    @Override
    protected void readAdditionalSaveData(ValueInput input) {}

    @Override
    public void tick() {
        super.tick();
        updateVelocity();
        Vec3 v = getDeltaMovement();
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
    }

    protected void updateVelocity() {}

    public float getHealth() { return health; }

    // One seat per entry of passengerPositions.
    public int getPassengerSpace() {
        JsonElement p = getVehicleData().get("passengerPositions");
        return p != null && p.isJsonArray() ? p.getAsJsonArray().size() : 1;
    }

    public Entity getGunner(int offset) {
        List<Entity> passengers = getPassengers();
        return offset >= 0 && offset < passengers.size() ? passengers.get(offset) : null;
    }

    // World transform: position, then yaw, pitch and roll.
    public Matrix4f getVehicleTransform() {
        return new Matrix4f().translation((float) getX(), (float) getY(), (float) getZ())
                .rotateY((float) Math.toRadians(-getYRot()))
                .rotateX((float) Math.toRadians(getXRot()))
                .rotateZ((float) Math.toRadians(roll));
    }

    public Matrix3f getVehicleNormalTransform() { return new Matrix3f(getVehicleTransform()); }

    public Vector3f getForwardDirection() { return transformVector(getVehicleNormalTransform(), 0f, 0f, 1f); }

    public Vector3f getRightDirection() { return transformVector(getVehicleNormalTransform(), -1f, 0f, 0f); }

    public Vec3 getSpeedVector() { return getDeltaMovement(); }

    protected Vector4f transformPosition(Matrix4f transform, float x, float y, float z) { return new Vector4f(x, y, z, 1f).mul(transform); }

    protected Vector3f transformVector(Matrix3f transform, float x, float y, float z) { return new Vector3f(x, y, z).mul(transform); }

    // Hull boxes from boundingBoxes {width, height, x, y, z} (vehicle-local), placed in the world.
    public List<AABB> getShapes() {
        List<AABB> shapes = new ArrayList<>();
        JsonElement boxes = getVehicleData().get("boundingBoxes");
        if (boxes == null) return shapes;
        Matrix4f transform = getVehicleTransform();
        for (JsonElement e : boxes.getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            float w = b.get("width").getAsFloat() / 2f, h = b.get("height").getAsFloat();
            Vector4f c = transformPosition(transform, b.get("x").getAsFloat(), b.get("y").getAsFloat(), b.get("z").getAsFloat());
            shapes.add(new AABB(c.x() - w, c.y(), c.z() - w, c.x() + w, c.y() + h, c.z() + w));
        }
        return shapes;
    }

    // Within 32 blocks of the camera.
    public boolean isWithinParticleRange() { return Minecraft.getInstance().gameRenderer.mainCamera().position().distanceToSqr(position()) < 1024; }

    public double getZoom() { return 0.0; }

    protected float getDismountRotation() { return 0f; }

    public void setAnimationVariables(float tickDelta) {}

    // Damage lowers health; at 0 the vehicle breaks and drops its item, carrying its data (addItemTag).
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        health -= amount;
        if (health <= 0 && !isRemoved()) {
            ItemStack stack = new ItemStack(asItem());
            addItemTag(stack);
            spawnAtLocation(level, stack);
            discard();
        }
        return true;
    }

    public void addItemTag(ItemStack stack) {}

    public void readItemTag(ItemStack stack) {}

    // The item this vehicle drops as; set by each vehicle.
    public Item asItem() { return null; }

    public ItemStack getPickResult() { return asItem() == null ? ItemStack.EMPTY : new ItemStack(asItem()); }
}
