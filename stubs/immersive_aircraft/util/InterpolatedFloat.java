// Stand-in for Immersive Aircraft's InterpolatedFloat: a value eased toward its target over some steps.
package immersive_aircraft.util;

public class InterpolatedFloat {
    private final float steps;
    private float smooth;

    public InterpolatedFloat(float steps) { this.steps = steps; }

    public void update(float target) {
        smooth += (target - smooth) / steps;
    }

    public float getSmooth() { return smooth; }
}
