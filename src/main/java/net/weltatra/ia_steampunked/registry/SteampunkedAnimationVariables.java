/*
 * Holds the names of the aircraft's animation variables, and register() hands each one to
 * BBAnimationVariables so bbmodel animations can use it. The same string constants are used by the
 * code that sets a value and by the model that reads it, so changing a string means changing it in
 * the model files too. A constant that is left out of register() is never registered.
 */
package net.weltatra.ia_steampunked.registry;

import immersive_aircraft.resources.bbmodel.BBAnimationVariables;

/**
 * Named animation variables, registered with Immersive Aircraft's bbmodel animation system so the
 * model's animations can reference them.
 */
public final class SteampunkedAnimationVariables {
    /**
     * The private constructor blocks instances; the class only holds static names.
     */
    private SteampunkedAnimationVariables() {}

    public static final String THROTTLE = "steam_throttle";
    public static final String CRANK    = "steam_crank";
    public static final String CRANK_DEG= "steam_crank_deg";
    public static final String PROP     = "steam_prop";
    public static final String VALVE    = "steam_valve";
    public static final String BRAKE    = "steam_brake";
    public static final String DOOR     = "steam_door";
    public static final String FUEL     = "steam_fuel";
    public static final String WHEEL    = "steam_wheel";
    public static final String ORNAMENT_X = "steam_orn_x";
    public static final String ORNAMENT_Z = "steam_orn_z";
    public static final String RECOIL   = "steam_recoil";

    /**
     * Registers all twelve constants, one call per name.
     */
    public static void register() {
        BBAnimationVariables.register(THROTTLE);
        BBAnimationVariables.register(CRANK);
        BBAnimationVariables.register(CRANK_DEG);
        BBAnimationVariables.register(PROP);
        BBAnimationVariables.register(VALVE);
        BBAnimationVariables.register(BRAKE);
        BBAnimationVariables.register(DOOR);
        BBAnimationVariables.register(FUEL);
        BBAnimationVariables.register(WHEEL);
        BBAnimationVariables.register(ORNAMENT_X);
        BBAnimationVariables.register(ORNAMENT_Z);
        BBAnimationVariables.register(RECOIL);
    }
}
