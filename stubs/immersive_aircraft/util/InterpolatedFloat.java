// Stand-in for Immersive Aircraft's InterpolatedFloat: a value eased toward its target over some steps.
package immersive_aircraft.util;

public class InterpolatedFloat {
    private float smooth;

    public InterpolatedFloat(float steps) { }

    public float getSmooth() { return smooth; }
}
