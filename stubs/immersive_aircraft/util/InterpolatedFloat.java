// Stand-in for Immersive Aircraft's InterpolatedFloat: a smoothed control input; nothing steers here, so it stays 0.
package immersive_aircraft.util;

public class InterpolatedFloat {
    private float smooth;

    /**
     * The step count is ignored and nothing sets the value.
     */
    public InterpolatedFloat(float steps) { }

    public float getSmooth() { return smooth; }
}
