// Stand-in for Immersive Aircraft's BBModel: a Blockbench model (textures, elements, outliner groups).
package immersive_aircraft.resources.bbmodel;

import com.google.gson.*;

import java.util.*;

public class BBModel {
    public final List<BBTexture> textures = new ArrayList<>();
    public List<BBObject> root = new ArrayList<>();

    public BBModel(JsonObject json, String namespace) {
        JsonObject res = json.has("resolution") ? json.getAsJsonObject("resolution") : null;
        float w = res == null ? 16 : res.get("width").getAsFloat(), h = res == null ? 16 : res.get("height").getAsFloat();
        for (JsonElement t : array(json, "textures")) textures.add(new BBTexture(t.getAsJsonObject().get("name").getAsString(), namespace));
        Map<String, BBCube> cubes = new LinkedHashMap<>();
        for (JsonElement e : array(json, "elements")) {
            JsonObject o = e.getAsJsonObject();
            cubes.put(o.has("uuid") ? o.get("uuid").getAsString() : "#" + cubes.size(), new BBCube(o, textures, w, h));
        }
        if (json.has("outliner")) readOutliner(json.getAsJsonArray("outliner"), root, cubes);
        else root.addAll(cubes.values());
    }

    static JsonArray array(JsonObject json, String key) { return json.has(key) ? json.getAsJsonArray(key) : new JsonArray(); }

    // Strings are element uuids; objects are groups with children.
    private static void readOutliner(JsonArray entries, List<BBObject> into, Map<String, BBCube> cubes) {
        for (JsonElement e : entries) {
            if (e.isJsonPrimitive() && cubes.containsKey(e.getAsString())) into.add(cubes.get(e.getAsString()));
            else if (e.isJsonObject()) {
                BBObject bone = new BBObject(e.getAsJsonObject());
                readOutliner(array(e.getAsJsonObject(), "children"), bone.children, cubes);
                into.add(bone);
            }
        }
    }
}
