// Stand-in for Minecraft's Particle: age and lifetime, position, motion with gravity and friction, a simple ground stop.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x, y, z, xo, yo, zo, xd, yd, zd;
    protected boolean hasPhysics = true, onGround, removed;
    protected int age, lifetime;
    protected float gravity, friction = 0.98F, bbWidth = 0.6F, bbHeight = 1.8F;
    protected RandomSource random = RandomSource.create();

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = xo = x; this.y = yo = y; this.z = zo = z;
        lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // Motion is used as given, while Minecraft's particle adds random spread and a slight
        // upward push to it.
        this.xd = xd; this.yd = yd; this.zd = zd;
    }

    public void tick() {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) { remove(); return; }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction; yd *= friction; zd *= friction;
        if (onGround) { xd *= 0.7F; zd *= 0.7F; }
    }

    /** With physics, a downward step stops on top of a non-air block. */
    public void move(double dx, double dy, double dz) {
        double ny = y + dy;
        // Only a downward step into a non-air block stops here, while Minecraft collides the
        // bounding box along every axis.
        onGround = hasPhysics && level != null && dy < 0 && !level.getBlockState(BlockPos.containing(new Vec3(x + dx, ny, z + dz))).isAir();
        if (onGround) { ny = Math.min(y, Math.floor(ny) + 1); yd = 0; }
        x += dx; y = ny; z += dz;
    }

    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
    public void setLifetime(int lifetime) { this.lifetime = lifetime; }
    public int getLifetime() { return lifetime; }
    protected void setSize(float width, float height) { bbWidth = width; bbHeight = height; }
    public boolean shouldCull() { return true; }
    /** No lighting engine: open sky (sky light 15), no block light. */
    protected int getLightCoords(float partialTick) { return 0xF00000; }
}
