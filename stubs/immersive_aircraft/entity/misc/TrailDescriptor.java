// Stand-in for Immersive Aircraft's TrailDescriptor: where a trail leaves the vehicle.
package immersive_aircraft.entity.misc;

public record TrailDescriptor(float x, float y, float z, float size) {}
