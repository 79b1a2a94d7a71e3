// Stand-in for Immersive Aircraft's BBAnimationVariables: named animation inputs with their current values.
package immersive_aircraft.resources.bbmodel;

import java.util.*;

public class BBAnimationVariables {
    public static final Map<String, Float> VALUES = new LinkedHashMap<>();

    public static void register(String name) { VALUES.putIfAbsent(name, 0F); }

    public static void set(String name, float value) { VALUES.put(name, value); }

    public static float get(String name) { return VALUES.getOrDefault(name, 0F); }
}
