// Stand-in for Minecraft's SingleQuadParticle: a camera-facing sprite quad with colour, alpha, size and roll.
package net.minecraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public abstract class SingleQuadParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float rCol = 1, gCol = 1, bCol = 1, alpha = 1;
    protected float quadSize;
    protected float roll, oRoll;

    public record Layer(String name, boolean translucent) {
        public static final Layer OPAQUE = new Layer("opaque", false);
        public static final Layer TRANSLUCENT = new Layer("translucent", true);
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        this(level, x, y, z, 0, 0, 0, sprite);
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, TextureAtlasSprite sprite) {
        super(level, x, y, z, xd, yd, zd);
        this.sprite = sprite;
        quadSize = 0.2F * (random.nextFloat() * 0.5F + 0.5F);
    }

    protected abstract Layer getLayer();

    public float getQuadSize(float partialTick) { return quadSize; }

    /** Adds one quad at the interpolated position, relative to the camera and facing it. */
    public void extract(QuadParticleRenderState out, Camera camera, float partialTick) {
        Vec3 cam = camera.position();
        float px = (float) (Mth.lerp(partialTick, xo, x) - cam.x());
        float py = (float) (Mth.lerp(partialTick, yo, y) - cam.y());
        float pz = (float) (Mth.lerp(partialTick, zo, z) - cam.z());
        Quaternionf q = new Quaternionf(camera.rotation());
        float r = Mth.lerp(partialTick, oRoll, roll);
        if (r != 0) q.rotateZ(r);
        out.add(getLayer(), px, py, pz, q.x, q.y, q.z, q.w, getQuadSize(partialTick),
                getU0(), getU1(), getV0(), getV1(), ARGB.colorFromFloat(alpha, rCol, gCol, bCol), getLightCoords(partialTick));
    }

    protected float getU0() { return sprite.u0; }
    protected float getU1() { return sprite.u1; }
    protected float getV0() { return sprite.v0; }
    protected float getV1() { return sprite.v1; }

    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }
    protected void setSprite(TextureAtlasSprite sprite) { this.sprite = sprite; }
    public void setSpriteFromAge(SpriteSet sprites) { if (!removed) setSprite(sprites.get(age, lifetime)); }
}
