// Stand-in for Immersive Aircraft's AircraftEntity: engine thrust along the nose, friction and gravity.
package immersive_aircraft.entity;

import immersive_aircraft.entity.misc.TrailDescriptor;
import immersive_aircraft.item.upgrade.VehicleStat;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class AircraftEntity extends EngineVehicle {
    protected final boolean canExplodeOnCrash;

    public AircraftEntity(EntityType<? extends AircraftEntity> entityType, Level world, boolean canExplodeOnCrash) {
        super(entityType, world);
        this.canExplodeOnCrash = canExplodeOnCrash;
    }

    @Override
    protected void updateVelocity() {
        Vector3f f = getForwardDirection();
        float thrust = getEnginePower() * 0.05f * getTotalUpgrade(VehicleStat.ENGINE_SPEED);
        float friction = 0.98f;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(new Vec3(v.x * friction + f.x() * thrust, v.y * friction + f.y() * thrust - getDefaultGravity(), v.z * friction + f.z() * thrust));
    }

    protected float getBaseTrailWidth(Matrix4f transform, int index, TrailDescriptor trail) { return (float) getDeltaMovement().length(); }
}
