// Stand-in for Immersive Aircraft's BBObject: a named model part (an outliner group unless a BBCube), origin and rotation in Blockbench pixels and degrees.
package immersive_aircraft.resources.bbmodel;

import com.google.gson.*;
import java.util.*;

public class BBObject {
    public final String name;
    public final float[] origin, rotation;
    public final List<BBObject> children = new ArrayList<>();

    public BBObject(JsonObject json) {
        name = json.has("name") ? json.get("name").getAsString() : "";
        origin = vec(json, "origin");
        rotation = vec(json, "rotation");
    }

    static float[] vec(JsonObject json, String key) {
        float[] v = new float[3];
        JsonArray a = json.has(key) && json.get(key).isJsonArray() ? json.getAsJsonArray(key) : new JsonArray();
        for (int i = 0; i < 3 && i < a.size(); i++) v[i] = a.get(i).getAsFloat();
        return v;
    }
}
