// Stand-in for Immersive Aircraft's RotationalManager: a turret's yaw and pitch, following its gunner's view.
package immersive_aircraft.entity.weapon;

import immersive_aircraft.entity.VehicleEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix3f;
import org.joml.Vector3f;

public class RotationalManager {
    private final Weapon weapon;
    // Radians, vehicle-local: yaw around the up axis from forward (+z), pitch up from level.
    private float yaw, pitch, prevYaw, prevPitch;

    public RotationalManager(Weapon weapon) { this.weapon = weapon; }

    public void tick() {
        prevYaw = yaw;
        prevPitch = pitch;
    }

    // Turns toward where the weapon's gunner looks.
    public void pointTo(VehicleEntity vehicle) {
        Entity gunner = vehicle.getGunner(weapon.getGunnerOffset());
        if (gunner == null) return;
        Vec3 view = gunner.getViewVector(1f);
        Vector3f local = new Vector3f((float) view.x, (float) view.y, (float) view.z)
                .mul(new Matrix3f(vehicle.getVehicleNormalTransform()).transpose()).normalize();
        yaw = (float) Math.atan2(local.x(), local.z());
        pitch = (float) Math.asin(Math.max(-1f, Math.min(1f, local.y())));
    }

    // The current aim as a world direction.
    public Vector3f screenToGlobal(VehicleEntity vehicle) {
        float c = (float) Math.cos(pitch);
        return new Vector3f((float) Math.sin(yaw) * c, (float) Math.sin(pitch), (float) Math.cos(yaw) * c)
                .mul(vehicle.getVehicleNormalTransform());
    }

    public float getYaw(float tickDelta) { return prevYaw + (yaw - prevYaw) * tickDelta; }

    public float getPitch(float tickDelta) { return prevPitch + (pitch - prevPitch) * tickDelta; }
}
