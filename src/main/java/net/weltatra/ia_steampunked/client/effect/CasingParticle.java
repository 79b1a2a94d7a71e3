package net.weltatra.ia_steampunked.client.effect;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Bullet casing particle rendered as a small textured box mesh.
 *
 * <p>The mesh is given as vertices, UVs and quad faces. Each face is split
 * along its longer side into near-square cells, and every cell is emitted as
 * one double-sided quad oriented by the casing's current rotation, so the
 * casing has real volume while it tumbles.
 *
 * <p>The casing is textured from its particle sprite using the mesh UVs.
 */
public class CasingParticle extends EffectParticle {
    // Mesh corners in model space (0.03125 = 1/32)
    private static final float[][] V = {
            {0.03125F, 0.03125F, -0.1015625F},   // 1
            {0.03125F, -0.03125F, -0.1015625F},  // 2
            {0.03125F, 0.03125F, 0.1015625F},    // 3
            {0.03125F, -0.03125F, 0.1015625F},   // 4
            {-0.03125F, -0.03125F, -0.1015625F}, // 5
            {-0.03125F, 0.03125F, -0.1015625F},  // 6
            {-0.03125F, -0.03125F, 0.1015625F},  // 7
            {-0.03125F, 0.03125F, 0.1015625F}};  // 8
    // UVs in 0..1 texture space, v-up; v is flipped when sampling the sprite
    private static final float[][] UV = {
            {0f, 1f}, {0.125F, 1f}, {0.125F, 0.625F}, {0f, 0.625F},
            {0.125F, 1f}, {0.25F, 1f}, {0.25F, 0.625F}, {0.125F, 0.625F},
            {0.25F, 1f}, {0.375F, 1f}, {0.375F, 0.625F}, {0.25F, 0.625F},
            {0f, 0.625F}, {0.125F, 0.625F}, {0.125F, 0.25F}, {0f, 0.25F},
            {0.5F, 0.875F}, {0.375F, 0.875F}, {0.375F, 1f}, {0.5F, 1f},
            {0.25F, 0.625F}, {0.125F, 0.625F}, {0.125F, 0.5F}, {0.25F, 0.5F}};
    // Faces as 1-based {vertex, uv} corner indices
    private static final int[][][] FACES = {
            {{4, 4}, {7, 3}, {5, 2}, {2, 1}},
            {{3, 8}, {4, 7}, {2, 6}, {1, 5}},
            {{8, 12}, {3, 11}, {1, 10}, {6, 9}},
            {{7, 16}, {8, 15}, {6, 14}, {5, 13}},
            {{6, 20}, {1, 19}, {2, 18}, {5, 17}},
            {{7, 24}, {4, 23}, {3, 22}, {8, 21}}};

    private final float modelScale;
    private final Quaternionf rotation;
    private final Quaternionf prevRotation;
    private final Quaternionf spinPerTick;
    private boolean landed;

    public CasingParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite,
                          float modelScale, Quaternionf initialRotation, Vector3f spinAxis, float spinRadPerTick) {
        super(level, x, y, z, sprite);
        this.modelScale = modelScale;
        this.rotation = new Quaternionf(initialRotation);
        this.prevRotation = new Quaternionf(initialRotation);
        this.spinPerTick = new Quaternionf().fromAxisAngleRad(spinAxis, spinRadPerTick);
        setSize(0.1F, 0.1F);
    }

    @Override
    public void tick() {
        // Snapshot before spinning so extract can slerp from the previous tick's rotation to the
        // current one.
        prevRotation.set(rotation);
        super.tick();
        // Spin continues while airborne; a casing that stops on ground freezes its tumble once it
        // lands.
        landed |= onGround;
        if (!stopsOnGround || !landed) {
            // Right-multiplying applies the spin about the casing's own local axis, not a world
            // axis.
            rotation.mul(spinPerTick);
        }
    }

    @Override
    public void extract(QuadParticleRenderState out, Camera camera, float partialTicks) {
        float alpha = computeAlpha(partialTicks);
        if (alpha <= 0.003F) return;

        // Scale the mesh by the current size relative to the initial size, so it follows the size fade
        float scale = modelScale * (getQuadSize(partialTicks) * 2.0F / Math.max(0.0001F, this.sizeFrom));

        Vec3 cam = camera.position();
        float ox = (float) (Mth.lerp(partialTicks, this.xo, this.x) - cam.x());
        float oy = (float) (Mth.lerp(partialTicks, this.yo, this.y) - cam.y());
        float oz = (float) (Mth.lerp(partialTicks, this.zo, this.z) - cam.z());
        // Interpolated rotation so tumbling stays smooth between ticks; a fresh copy keeps
        // prevRotation untouched.
        Quaternionf q = new Quaternionf(prevRotation).slerp(rotation, partialTicks);
        int light = getLightCoords(partialTicks);
        int color = ARGB.colorFromFloat(alpha, this.rCol, this.gCol, this.bCol);

        for (int[][] face : FACES) {
            Vector3f[] p = new Vector3f[4];   // model-space position
            float[][] uv = new float[4][];    // sprite-space UV
            for (int c = 0; c < 4; c++) {
                // FACES indices are 1-based, hence the minus one.
                float[] v = V[face[c][0] - 1];
                p[c] = new Vector3f(v[0], v[1], v[2]);
                float[] t = UV[face[c][1] - 1];
                // UV is v-up while the sprite's v runs down, so v is flipped before mapping into
                // the sprite's atlas region.
                uv[c] = new float[]{sprite.getU(t[0]), sprite.getV(1F - t[1])};
            }
            addFace(out, p, uv, scale, q, ox, oy, oz, color, light);
        }
    }

    /** Emits one mesh face as a row of quads along its longer side, so each cell stays near-square. */
    private void addFace(QuadParticleRenderState out, Vector3f[] p, float[][] uv, float scale,
                         Quaternionf q, float ox, float oy, float oz, int color, int light) {
        Vector3f e1 = new Vector3f(p[1]).sub(p[0]);
        Vector3f e2 = new Vector3f(p[2]).sub(p[1]);
        float l1 = e1.length(), l2 = e2.length();
        // Degenerate faces with a zero-length edge are skipped, since the cell count below divides
        // by the shorter edge.
        if (l1 < 1.0E-6F || l2 < 1.0E-6F) return;

        // Subdivide the LONGER axis so quads come out near-square(ish)
        float shortLen = Math.min(l1, l2);
        // Example: a side face 0.203125 long by 0.0625 wide gives 3.25, rounded to 3 cells; an end
        // face 0.0625 by 0.0625 gives 1.
        int count = Math.max(1, Math.round(Math.max(l1, l2) / shortLen));
        boolean along1 = l1 >= l2;
        // Cell side length along the split axis; half of it becomes the square half-size.
        float side = (along1 ? l1 : l2) / count;

        for (int k = 0; k < count; k++) {
            float t0 = (float) k / count, t1 = (float) (k + 1) / count;
            // Corner order p0→p1→p2→p3 around the quad
            float[][] st = along1
                    ? new float[][]{{t0, 0}, {t1, 0}, {t1, 1}, {t0, 1}}
                    : new float[][]{{0, t0}, {1, t0}, {1, t1}, {0, t1}};
            Vector3f[] cp = new Vector3f[4];
            float[][] cuv = new float[4][];
            for (int c = 0; c < 4; c++) {
                // Corners are interpolated across the whole face so cell positions and UVs stay in
                // step.
                cp[c] = bilinear(p, st[c][0], st[c][1]);
                cuv[c] = bilinearUv(uv, st[c][0], st[c][1]);
            }
            emitSquare(out, cp, cuv, side * 0.5F, scale, q, ox, oy, oz, color, light);
        }
    }

    /**
     * s runs p0 to p1 (and p3 to p2), t runs from the first edge to the opposite one.
     */
    private static Vector3f bilinear(Vector3f[] p, float s, float t) {
        Vector3f a = new Vector3f(p[0]).lerp(p[1], s);
        Vector3f b = new Vector3f(p[3]).lerp(p[2], s);
        return a.lerp(b, t);
    }

    private static float[] bilinearUv(float[][] uv, float s, float t) {
        float au = Mth.lerp(s, uv[0][0], uv[1][0]), av = Mth.lerp(s, uv[0][1], uv[1][1]);
        float bu = Mth.lerp(s, uv[3][0], uv[2][0]), bv = Mth.lerp(s, uv[3][1], uv[2][1]);
        return new float[]{Mth.lerp(t, au, bu), Mth.lerp(t, av, bv)};
    }

    private void emitSquare(QuadParticleRenderState out, Vector3f[] cp, float[][] cuv, float cellHalf,
                            float scale, Quaternionf q, float ox, float oy, float oz, int color, int light) {
        // The cell centre is the mean of its four corners.
        Vector3f center = new Vector3f();
        for (Vector3f c : cp) center.add(c);
        center.mul(0.25F);

        // Recover the mapping from this cell's UV extent and corner directions (robust to corner order)
        float uMin = Float.MAX_VALUE, uMax = -Float.MAX_VALUE, vMin = Float.MAX_VALUE, vMax = -Float.MAX_VALUE;
        for (int c = 0; c < 4; c++) {
            uMin = Math.min(uMin, cuv[c][0]); uMax = Math.max(uMax, cuv[c][0]);
            vMin = Math.min(vMin, cuv[c][1]); vMax = Math.max(vMax, cuv[c][1]);
        }
        float uMid = (uMin + uMax) * 0.5F, vMid = (vMin + vMax) * 0.5F;
        Vector3f uDir = new Vector3f(), vDir = new Vector3f();
        for (int c = 0; c < 4; c++) {
            Vector3f d = new Vector3f(cp[c]).sub(center);
            // Summing corner offsets weighted by the sign of their u offset points along
            // increasing u, whatever the corner order.
            uDir.add(new Vector3f(d).mul(Math.signum(cuv[c][0] - uMid)));
            vDir.add(new Vector3f(d).mul(Math.signum(cuv[c][1] - vMid)));
        }
        // A cell whose UVs do not vary in u or v has no recoverable direction and is not drawn.
        if (uDir.lengthSquared() < 1.0E-10F || vDir.lengthSquared() < 1.0E-10F) return;
        // Orthonormal in-plane axes: x along increasing u, y against increasing v (texture v runs down)
        Vector3f xAxis = uDir.normalize().rotate(q);
        Vector3f yAxis = vDir.normalize().negate().rotate(q);
        // Gram-Schmidt: removes the x component from y so the basis stays orthonormal for the
        // quaternion.
        yAxis.sub(new Vector3f(xAxis).mul(yAxis.dot(xAxis))).normalize();

        // Offset is scaled and rotated like the mesh, then added to the camera-relative particle
        // position.
        center.mul(scale).rotate(q);
        addSquare(out, getLayer(), ox + center.x(), oy + center.y(), oz + center.z(),
                xAxis, yAxis, cellHalf * scale,
                uMin, uMax, vMin, vMax, color, light, true);
    }
}
