/*
 * Draws a tracer bullet as glowing streaks that face the camera and lie along its velocity, plus a
 * centre dot when the bullet is seen nearly head-on. extractRenderState keeps the live entity and
 * the partial tick. submit passes them, with the camera position, to render, which builds geometry
 * into a deferred buffer that then goes to the collector. render works out the travel direction, a
 * sideways axis and the distance from the entity's tracerOrigin, which caps each streak's tail.
 * drawStreak and drawDot both end in quad and vertex.
 */
package net.weltatra.ia_steampunked.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import immersive_aircraft.client.render.entity.renderer.utils.DeferredRenderBuffer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.client.util.LightUtil;
import net.weltatra.ia_steampunked.entity.bullet.TracerBulletEntity;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class TracerBulletRenderer extends EntityRenderer<TracerBulletEntity, TracerBulletRenderer.State> {

    public static class State extends EntityRenderState {
        /**
         * Holds the live entity: render reads its position, motion and tracerOrigin at draw time
         * and may assign tracerOrigin.
         */
        public TracerBulletEntity entity;
        public float partialTicks;
    }

    private static final Identifier GLOW_TEXTURE = Steampunked.locate("textures/effect/tracer_glow.png");
    private static final Identifier CORE_TEXTURE = Steampunked.locate("textures/effect/tracer_core.png");

    // =========================================================
    // TWEAK HERE — every visual knob for the bullet streak.
    // Lengths in blocks, widths in blocks (full width), colour 0..1.
    // =========================================================

    // -- Core: small bright line at the bullet --
    private static final float CORE_LENGTH = 3.06F;   // total length of the bright core
    private static final float CORE_WIDTH = 0.0625F;      // width of the bright core
    private static final float CORE_R = 1.0f, CORE_G = 0.957f, CORE_B = 0.894f;

    // -- Glow: long soft streak around the core --
    private static final float GLOW_LONG_LENGTH = 9.5F;   // outer glow tail length
    private static final float GLOW_SHORT_LENGTH = 4.5f;   // closer glow length
    private static final float GLOW_WIDTH = 0.45F;   // outer glow width
    private static final float GLOW_DOT_SIZE = 0.5F;   // centre brightness dot size
    private static final float GLOW_R = 1.0f, GLOW_G = 0.831f, GLOW_B = 0.588f;
    /**
     * Scales only the glow's RGB at render time, never its alpha.
     */
    private static final float GLOW_INTENSITY = 0.8f;

    public TracerBulletRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    @NotNull
    public State createRenderState() { return new State(); }

    @Override
    public void extractRenderState(TracerBulletEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.entity = entity;
        state.partialTicks = partialTicks;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        // No tracer geometry is drawn until the state holds an entity and the camera position is
        // known; base rendering still runs.
        if (state.entity != null && cameraState.pos != null) {
            DeferredRenderBuffer buffers = new DeferredRenderBuffer();
            render(state.entity, state.partialTicks, poseStack, buffers, cameraState.pos);
            buffers.submit(collector);
        }
        super.submit(state, poseStack, collector, cameraState);
    }

    private void render(TracerBulletEntity bullet, float pt, PoseStack poseStack,
                        DeferredRenderBuffer buffers, Vec3 cam) {
        Vec3 movement = bullet.getDeltaMovement();
        double speed = movement.length();
        // The direction is found by dividing by speed, so a bullet that is nearly still is
        // skipped.
        if (speed < 1.0E-4) return;

        Vec3 bulletPos = new Vec3(
                Mth.lerp(pt, bullet.xo, bullet.getX()),
                Mth.lerp(pt, bullet.yo, bullet.getY()),
                Mth.lerp(pt, bullet.zo, bullet.getZ()));

        // The first frame pins the origin at the current interpolated position, so distBehind
        // starts at 0 and the tails grow as the bullet moves on.
        if (bullet.tracerOrigin == null) bullet.tracerOrigin = bulletPos;
        float distBehind = (float) bulletPos.distanceTo(bullet.tracerOrigin);

        Vector3f dir = new Vector3f((float)(movement.x / speed), (float)(movement.y / speed), (float)(movement.z / speed));
        Vector3f toCam = new Vector3f((float)(cam.x - bulletPos.x), (float)(cam.y - bulletPos.y), (float)(cam.z - bulletPos.z));
        // A camera sitting on the bullet gives no view direction to orient the quads.
        if (toCam.lengthSquared() < 1.0E-8f) return;
        toCam.normalize();

        // The width axis lies across both the travel direction and the view line, so the streak
        // shows its face to the camera; it shrinks to zero when viewed along the path, hence the
        // fallback using world up.
        Vector3f side = new Vector3f(dir).cross(toCam);
        float len = side.length();
        if (len > 1.0E-4f) side.div(len);
        else              { side.set(0, 1, 0).cross(dir).normalize(); }

        // 1 when viewed straight along the path, in either direction; 0 when viewed side-on.
        float facingDot = Math.abs(dir.dot(toCam));

        Matrix4f m = poseStack.last().pose();
        PoseStack.Pose n = poseStack.last();

        // Outer glow: long tail + bright centre dot
        VertexConsumer glow = buffers.getBuffer(RenderTypes.eyes(GLOW_TEXTURE));
        // With intensity 0.8 the glow colour becomes about 0.8, 0.665, 0.470.
        float gR = GLOW_R * GLOW_INTENSITY, gG = GLOW_G * GLOW_INTENSITY, gB = GLOW_B * GLOW_INTENSITY;
        drawStreak(glow, m, n, dir, side, GLOW_LONG_LENGTH, GLOW_WIDTH, distBehind, gR, gG, gB);
        // The shorter glow is 10% wider (0.495 blocks) and overlaps the long one near the bullet.
        drawStreak(glow, m, n, dir, side, GLOW_SHORT_LENGTH, GLOW_WIDTH*1.1f, distBehind, gR, gG, gB);

        if (facingDot > 0.5f) {
            // Ramps from 0 at facingDot 0.5 to 1 at facingDot 1; e.g. 0.75 gives ds 0.5, halving
            // the dot's colour.
            float ds = (facingDot - 0.5f) * 2.0f;
            drawDot(glow, m, n, toCam, GLOW_DOT_SIZE, gR * ds, gG * ds, gB * ds);
        }

        // Inner core: short bright line
        VertexConsumer core = buffers.getBuffer(RenderTypes.eyes(CORE_TEXTURE));
        drawStreak(core, m, n, dir, side, CORE_LENGTH, CORE_WIDTH, distBehind,
                CORE_R, CORE_G, CORE_B);
    }

    /** Camera-facing quad along `dir`, reaching half its length ahead of the bullet.
     *  The tail is clamped to the distance travelled since the tracer origin, so it
     *  never extends back past where the bullet started. */
    private static void drawStreak(VertexConsumer c, Matrix4f m, PoseStack.Pose n,
                                   Vector3f dir, Vector3f side, float length, float width,
                                   float distBehind, float r, float g, float b) {
        float frontDist = length * 0.5f;
        // Example: length 9.5 and distBehind 2 give front 4.75 and rear 2; from distBehind 4.75
        // onward the streak is centred on the bullet.
        float rearDist = Math.min(length * 0.5f, distBehind);
        if (frontDist + rearDist < 1.0E-3f) return;

        // V runs from 0 at the front tip to 0.5 at the bullet and 1 at a full tail; the example
        // gives 0.5 + 2/9.5 ≈ 0.71, so a short tail cuts the texture off rather than squeezing it.
        float vBack = 0.5f + (rearDist / length);

        // width is the full width, so each edge sits half of it from the line; offsets are
        // relative to the pose origin.
        float w = width * 0.5f;
        float frontX = dir.x * frontDist, frontY = dir.y * frontDist, frontZ = dir.z * frontDist;
        float backX = -dir.x * rearDist,  backY = -dir.y * rearDist,  backZ = -dir.z * rearDist;
        float swX = side.x * w, swY = side.y * w, swZ = side.z * w;

        // Corners run front +side, front -side, back -side, back +side, with u at 1 on the +side
        // edge.
        quad(c, m, n,
                frontX + swX, frontY + swY, frontZ + swZ, 1.0f, 0.0f,
                frontX - swX, frontY - swY, frontZ - swZ, 0.0f, 0.0f,
                backX  - swX, backY  - swY, backZ  - swZ, 0.0f, vBack,
                backX  + swX, backY  + swY, backZ  + swZ, 1.0f, vBack,
                r, g, b);
    }

    private static void drawDot(VertexConsumer c, Matrix4f m, PoseStack.Pose n,
                                Vector3f toCam, float size,
                                float r, float g, float b) {
        // The helper axis must not be parallel to toCam, or the cross product is zero; world up is
        // used unless the view line is within about 8 degrees of vertical.
        Vector3f anyAxis = Math.abs(toCam.y) < 0.99f ? new Vector3f(0, 1, 0) : new Vector3f(1, 0, 0);
        Vector3f right = new Vector3f(anyAxis).cross(toCam).normalize().mul(size * 0.5f);
        // right and up are perpendicular to toCam and to each other, giving a square of side size
        // that faces the camera.
        Vector3f up = new Vector3f(toCam).cross(right).normalize().mul(size * 0.5f);

        quad(c, m, n,
                right.x + up.x, right.y + up.y, right.z + up.z, 1.0f, 0.0f,
                -right.x + up.x,-right.y + up.y,-right.z + up.z, 0.0f, 0.0f,
                -right.x - up.x,-right.y - up.y,-right.z - up.z, 0.0f, 1.0f,
                right.x - up.x, right.y - up.y, right.z - up.z, 1.0f, 1.0f,
                r, g, b);
    }

    /**
     * Writes the four corners, then the same corners reversed, so the quad is emitted with both
     * windings.
     */
    private static void quad(VertexConsumer c, Matrix4f m, PoseStack.Pose n,
                             float x1, float y1, float z1, float u1, float v1,
                             float x2, float y2, float z2, float u2, float v2,
                             float x3, float y3, float z3, float u3, float v3,
                             float x4, float y4, float z4, float u4, float v4,
                             float r, float g, float b) {
        vertex(c, m, n, x1, y1, z1, u1, v1, r, g, b);
        vertex(c, m, n, x2, y2, z2, u2, v2, r, g, b);
        vertex(c, m, n, x3, y3, z3, u3, v3, r, g, b);
        vertex(c, m, n, x4, y4, z4, u4, v4, r, g, b);
        vertex(c, m, n, x4, y4, z4, u4, v4, r, g, b);
        vertex(c, m, n, x3, y3, z3, u3, v3, r, g, b);
        vertex(c, m, n, x2, y2, z2, u2, v2, r, g, b);
        vertex(c, m, n, x1, y1, z1, u1, v1, r, g, b);
    }

    private static void vertex(VertexConsumer c, Matrix4f m, PoseStack.Pose n,
                               float x, float y, float z, float u, float v,
                               float r, float g, float b) {
        // With alpha 1, no overlay and full-bright light, brightness comes from colour alone; the
        // normal is a fixed up vector, not the quad's own normal.
        c.addVertex(m, x, y, z)
                .setColor(r, g, b, 1.0f)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightUtil.FULL_BRIGHT)
                .setNormal(n, 0.0f, 1.0f, 0.0f);
    }
}
