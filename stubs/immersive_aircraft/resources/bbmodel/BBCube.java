// Stand-in for Immersive Aircraft's BBCube: a Blockbench element, one face per textured side.
package immersive_aircraft.resources.bbmodel;

import com.google.gson.*;
import java.util.*;

public class BBCube extends BBObject implements BBFaceContainer {
    // Per side: corner indices (bit 1 = x max, 2 = y max, 4 = z max) and normal.
    private static final String[] SIDES = {"north", "south", "east", "west", "up", "down"};
    private static final int[][] CORNERS = {{3, 2, 0, 1}, {6, 7, 5, 4}, {7, 3, 1, 5}, {2, 6, 4, 0}, {2, 6, 7, 3}, {4, 0, 1, 5}};
    private static final float[][] NORMALS = {{0, 0, -1}, {0, 0, 1}, {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}};

    public final List<BBFace> faces = new ArrayList<>();

    public BBCube(JsonObject json, List<BBTexture> textures, float texWidth, float texHeight) {
        super(json);
        float[] from = vec(json, "from"), to = vec(json, "to");
        JsonObject sides = json.has("faces") ? json.getAsJsonObject("faces") : new JsonObject();
        for (int s = 0; s < 6; s++) {
            JsonObject f = sides.has(SIDES[s]) ? sides.getAsJsonObject(SIDES[s]) : null;
            if (f == null || !f.has("texture") || f.get("texture").isJsonNull()) continue;
            int t = f.get("texture").getAsInt();
            if (t < 0 || t >= textures.size()) continue;
            JsonArray a = f.getAsJsonArray("uv");
            float u0 = a.get(0).getAsFloat() / texWidth, v0 = a.get(1).getAsFloat() / texHeight, u1 = a.get(2).getAsFloat() / texWidth, v1 = a.get(3).getAsFloat() / texHeight;
            float[][] vertices = new float[4][], uv = {{u1, v0}, {u0, v0}, {u0, v1}, {u1, v1}};
            for (int i = 0; i < 4; i++) {
                int c = CORNERS[s][i];
                vertices[i] = new float[]{((c & 1) != 0 ? to[0] : from[0]) / 16, ((c & 2) != 0 ? to[1] : from[1]) / 16, ((c & 4) != 0 ? to[2] : from[2]) / 16};
            }
            faces.add(new BBFace(textures.get(t), vertices, uv, NORMALS[s]));
        }
    }

    @Override
    public List<BBFace> getFaces() { return faces; }
}
