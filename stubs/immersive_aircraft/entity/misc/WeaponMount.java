// Stand-in for Immersive Aircraft's WeaponMount: a weapon's place on the vehicle.
package immersive_aircraft.entity.misc;

import org.joml.Matrix4f;

public record WeaponMount(Matrix4f transform, boolean blocking) {
    public enum Type { ROTATING, DROP }
}
