package net.weltatra.ia_steampunked.client.effect;

import java.util.ArrayDeque;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.client.util.LightUtil;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Base for the mod's effect particles.
 *
 * <p>Builds on {@code SingleQuadParticle} and adds what the effects need:
 * scale/alpha over the lifetime with an end fade, tint, full-bright light,
 * drag plus a constant acceleration, optional collision, a roll spin and
 * camera-facing or fixed-plane decal orientation.
 *
 * <p>Scale and alpha are computed on every render frame from the sub-tick
 * age, so they change smoothly between ticks.
 */
public class EffectParticle extends SingleQuadParticle {
    /** Cap on live decals; the oldest are removed beyond it. */
    public static final int MAX_DECALS = 300;

    /** Cap on live long-lived smoke particles. */
    public static final int MAX_LONG_SMOKE = 400;

    // Oldest-out registry for long-lived decals (see countAsDecal)
    private static final ArrayDeque<EffectParticle> DECALS = new ArrayDeque<>();
    /**
     * Number of live particles that claimed a long-smoke slot in countedLevel.
     */
    private static int liveLongSmoke = 0;
    private static ClientLevel countedLevel = null;

    // Size over lifetime: lerp from sizeFrom to sizeTo, then scaled down to zero over the last fadeOutScaleTime ticks
    protected float sizeFrom = 1.0F;
    /**
     * sizeTo below zero skips the lerp and holds sizeFrom for the whole life.
     */
    protected float sizeTo = -1.0F;     // < 0 = no growth, hold sizeFrom
    protected int fadeOutScaleTime = 0;

    // Alpha over lifetime - mirrors size: lerp from alphaFrom to alphaTo, then linear fade over the last fadeOutAlphaTime ticks
    protected float alphaFrom = 1.0F;
    /**
     * alphaTo below zero holds alphaFrom, matching sizeTo.
     */
    protected float alphaTo = -1.0F;
    protected int fadeOutAlphaTime = 0;

    protected boolean bright = false;   // true = full-bright light

    // Integration per tick: v += acceleration, move, then v *= drag
    protected float drag = 0.96F;
    protected final Vector3f acceleration = new Vector3f();

    // While on-ground, zero the drift
    protected boolean stopsOnGround = false;

    // When set, the quad is oriented to this fixed world plane instead of the camera
    protected Vector3f planeNormal = null;
    protected Vector3f planeU;
    protected Vector3f planeV;

    // Long-lived smoke is budgeted per level against a dedicated cap
    private boolean countedAsLongSmoke = false;
    // Decals are dropped to a hard cap, oldest first
    private boolean countedAsDecal = false;

    public EffectParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
        // Motion, gravity and friction are zeroed so this class's own drag and acceleration alone
        // drive movement.
        this.xd = 0;
        this.yd = 0;
        this.zd = 0;
        this.gravity = 0F;
        this.friction = 1F;
        this.hasPhysics = false;
        this.roll = 0F;
        this.oRoll = 0F;
        setSize(0.1F, 0.1F);

        // Budgets are per level; reset them when the level changes
        if(countedLevel != level) {
            countedLevel = level;
            DECALS.clear();
            liveLongSmoke = 0;
        }
    }

    public EffectParticle velocity(Vec3 v) {
        this.xd = v.x; this.yd = v.y; this.zd = v.z;
        return this;
    }

    public EffectParticle life(int ticks) {
        // Lifetime is at least 1 so the age / lifetime ratios never divide by zero.
        setLifetime(Math.max(1, ticks));
        return this;
    }

    /** Quad size goes from {@code from} to {@code to} over the lifetime, shrinking to zero over the last {@code fadeOutTime} ticks. */
    public EffectParticle size(float from, float to, int fadeOutTime) {
        this.sizeFrom = from; this.sizeTo = to; this.fadeOutScaleTime = fadeOutTime;
        // quadSize holds half the size, matching getQuadSize.
        this.quadSize = from * 0.5F;
        return this;
    }

    public EffectParticle alpha(float from, float to, int fadeOutTime) {
        this.alphaFrom = from; this.alphaTo = to; this.fadeOutAlphaTime = fadeOutTime;
        this.alpha = Mth.clamp(from, 0F, 1F);
        return this;
    }

    public EffectParticle color(float r, float g, float b) {
        setColor(r, g, b);
        return this;
    }

    public EffectParticle bright(boolean bright) {
        this.bright = bright;
        return this;
    }

    /** Per-tick drag factor plus a constant per-tick acceleration. */
    public EffectParticle motion(float drag, float ax, float ay, float az) {
        this.drag = drag;
        this.acceleration.set(ax, ay, az);
        return this;
    }

    /** {@code collide} enables block collision; {@code stopsOnGround} halts the particle once it lands. */
    public EffectParticle physics(boolean collide, boolean stopsOnGround) {
        this.hasPhysics = collide;
        this.stopsOnGround = stopsOnGround;
        return this;
    }

    /** Spins the quad around its facing axis (both {@code roll} and {@code oRoll} are read). */
    public EffectParticle spin(float rollRadians) {
        this.roll = rollRadians;
        this.oRoll = rollRadians;
        return this;
    }

    /** Renders the quad flat on a fixed world plane instead of facing the camera. {@code u}/{@code v} span the plane. */
    public EffectParticle decal(Vector3f normal, Vector3f u, Vector3f v) {
        this.planeNormal = normal;
        this.planeU = u;
        this.planeV = v;
        return this;
    }

    /** True while the long-smoke budget has headroom; {@link #countAsLongSmoke()} reserves the slot. */
    public static boolean canSpawnLongSmoke() {
        // A new level's budget starts empty, though it is reset only when its first particle is made.
        return liveLongSmoke < MAX_LONG_SMOKE || countedLevel != Minecraft.getInstance().level;
    }

    /** Claims a long-smoke slot; released on remove, or when the level's budget resets. */
    public EffectParticle countAsLongSmoke() {
        if(!countedAsLongSmoke) {
            countedAsLongSmoke = true;
            liveLongSmoke++;
        }
        return this;
    }

    /** Counts a long-lived decal and drops the oldest decals once the cap is exceeded. */
    public EffectParticle countAsDecal() {
        if(!countedAsDecal) {
            countedAsDecal = true;
            DECALS.addLast(this);
            // Removing the oldest also runs remove(), which tries to drop it from DECALS; it has
            // already been polled so that is a no-op.
            while(DECALS.size() > MAX_DECALS) {
                EffectParticle oldest = DECALS.pollFirst();
                if(oldest != null) oldest.remove();
            }
        }
        return this;
    }

    @Override
    public void remove() {
        // Guarded by removed so a particle released twice does not decrement the smoke count
        // twice.
        if(!this.removed) {
            // Clamped at zero since a level reset may have zeroed the count while this particle
            // was still alive.
            if(countedAsLongSmoke) liveLongSmoke = Math.max(0, liveLongSmoke - 1);
            if(countedAsDecal) DECALS.remove(this);
        }
        super.remove();
    }

    @Override
    public void tick() {
        this.xo = this.x; this.yo = this.y; this.zo = this.z;
        this.oRoll = this.roll;

        // Age is compared before incrementing, so a particle with lifetime 10 ticks ten times and
        // is removed on the eleventh.
        if(this.age++ >= this.lifetime) {
            remove();
            return;
        }

        // Integrate motion once per tick; render frames interpolate between old and new position
        this.xd += acceleration.x;
        this.yd += acceleration.y;
        this.zd += acceleration.z;
        move(this.xd, this.yd, this.zd);

        // Drag is applied after the move, so the acceleration added this tick fully affects this
        // tick's step.
        this.xd *= drag;
        this.yd *= drag;
        this.zd *= drag;

        // Ground rest: zero drift and acceleration so the particle stays put
        if(stopsOnGround && this.onGround) {
            this.xd = 0;
            this.yd = 0;
            this.zd = 0;
            // Acceleration is cleared too, otherwise gravity-like acceleration would push it again
            // next tick.
            acceleration.set(0F);
        }
    }

    /** Sub-tick age for smooth (render-frame) scale/alpha. */
    protected float ageWithPartial(float partialTicks) {
        // Capped at lifetime so the last partial frame cannot push ratios past 1 or remaining time
        // negative.
        return Math.min(this.age + partialTicks, this.lifetime);
    }

    public float getQuadSize(float partialTicks) {
        float age = ageWithPartial(partialTicks);
        float scale = this.sizeTo >= 0 ? Mth.lerp(age / this.lifetime, this.sizeFrom, this.sizeTo) : this.sizeFrom;
        if(this.fadeOutScaleTime > 0) {
            float remaining = this.lifetime - age;
            // Example: lifetime 40, fade 10, age 35 leaves 5 remaining, so the size is halved.
            if(remaining < this.fadeOutScaleTime) scale *= Math.max(0F, remaining / this.fadeOutScaleTime);
        }
        // Negative sizes from a lerp are clamped to zero; the half matches the quad's half-extent.
        return Math.max(0F, scale) * 0.5F;
    }

    protected float computeAlpha(float partialTicks) {
        float age = ageWithPartial(partialTicks);
        float alpha = this.alphaTo >= 0 ? Mth.lerp(age / this.lifetime, this.alphaFrom, this.alphaTo) : this.alphaFrom;
        if(this.fadeOutAlphaTime > 0) {
            float remaining = this.lifetime - age;
            if(remaining < this.fadeOutAlphaTime) alpha *= Math.max(0F, remaining / this.fadeOutAlphaTime);
        }
        // Clamped because alphaFrom and alphaTo themselves are not range-checked.
        return Mth.clamp(alpha, 0F, 1F);
    }

    @Override
    protected int getLightCoords(float partialTicks) {
        return this.bright ? LightUtil.FULL_BRIGHT : super.getLightCoords(partialTicks);
    }

    protected SingleQuadParticle.Layer getLayer() {
        return SingleQuadParticle.Layer.TRANSLUCENT;
    }

    @Override
    public void extract(QuadParticleRenderState out, Camera camera, float partialTicks) {
        this.alpha = computeAlpha(partialTicks);
        // Near-invisible particles are skipped entirely.
        if(this.alpha <= 0.003F) return;

        // Camera-facing stays with the stock SingleQuadParticle path
        if(planeNormal == null) {
            super.extract(out, camera, partialTicks);
            return;
        }

        Vec3 cam = camera.position();
        float ox = (float) (Mth.lerp(partialTicks, this.xo, this.x) - cam.x());
        float oy = (float) (Mth.lerp(partialTicks, this.yo, this.y) - cam.y());
        float oz = (float) (Mth.lerp(partialTicks, this.zo, this.z) - cam.z());

        // Fixed-plane decal: size + orient to the surface, not the camera
        float h = getQuadSize(partialTicks);
        int color = ARGB.colorFromFloat(this.alpha, this.rCol, this.gCol, this.bCol);
        int light = getLightCoords(partialTicks);
        // planeNormal only gates this path; orientation comes from planeU and planeV.
        addSquare(out, getLayer(), ox, oy, oz, planeU, planeV, h, getU0(), getU1(), getV0(), getV1(), color, light, true);
    }

    /**
     * Emits a quad lying in the plane spanned by {@code xAxis}/{@code yAxis},
     * centred at ({@code cx},{@code cy},{@code cz}), optionally also from the back.
     */
    protected static void addSquare(QuadParticleRenderState out, SingleQuadParticle.Layer layer,
                                    float cx, float cy, float cz, Vector3f xAxis, Vector3f yAxis, float h,
                                    float u0, float u1, float v0, float v1, int color, int light, boolean doubleSided) {
        Quaternionf q = basis(xAxis, yAxis);   // local -> world rotation
        out.add(layer, cx, cy, cz, q.x, q.y, q.z, q.w, h, u0, u1, v0, v1, color, light);
        if(doubleSided) {
            // Same plane seen from the back: flip the y axis and swap v so the texture keeps its orientation
            Quaternionf back = basis(xAxis, new Vector3f(yAxis).negate());
            // Flipping y mirrors the quad to face the other way; swapping v0 and v1 undoes the
            // mirror on the texture.
            out.add(layer, cx, cy, cz, back.x, back.y, back.z, back.w, h, u0, u1, v1, v0, color, light);
        }
    }

    /** Right-handed basis: local +X -> xAxis, +Y -> yAxis, +Z -> xAxis x yAxis. */
    private static Quaternionf basis(Vector3f xAxis, Vector3f yAxis) {
        Vector3f z = new Vector3f(xAxis).cross(yAxis);
        // Column-major: the columns are the images of the local axes
        Matrix3f m = new Matrix3f(
                xAxis.x(), xAxis.y(), xAxis.z(),
                yAxis.x(), yAxis.y(), yAxis.z(),
                z.x(), z.y(), z.z());
        // setFromNormalized requires orthonormal axes; non-unit xAxis or yAxis would give a wrong
        // rotation.
        return new Quaternionf().setFromNormalized(m);
    }

    /** Only particles whose size stays below 8 may be culled. */
    public boolean shouldCull() {
        // Uses the larger of start and end size; a sizeTo of -1 just leaves sizeFrom deciding.
        return Math.max(this.sizeFrom, this.sizeTo) < 8F;
    }
}
