// Stand-in for Immersive Aircraft's BBFace: one quad of a cube, in blocks, with its texture and UVs.
package immersive_aircraft.resources.bbmodel;

public class BBFace {
    public BBTexture texture;
    public final float[][] vertices; // 4 corners {x, y, z}
    public final float[][] uv;       // 4 {u, v}, 0..1
    public final float[] normal;

    public BBFace(BBTexture texture, float[][] vertices, float[][] uv, float[] normal) {
        this.texture = texture; this.vertices = vertices; this.uv = uv; this.normal = normal;
    }
}
