// Stand-in for Minecraft's AABB: an axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;

/**
 * Offers only inflate, deflate, contains and clip out of Minecraft's many AABB methods.
 */
public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }

    public AABB inflate(double v) { return new AABB(minX - v, minY - v, minZ - v, maxX + v, maxY + v, maxZ + v); }
    public AABB deflate(double v) { return inflate(-v); }
    public boolean contains(Vec3 p) { return p.x >= minX && p.x < maxX && p.y >= minY && p.y < maxY && p.z >= minZ && p.z < maxZ; }

    // Where the segment from -> to enters the box (slab test); empty if it misses or starts inside.
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] t = {0, 1};
        boolean hit = slab(from.x, to.x - from.x, minX, maxX, t) && slab(from.y, to.y - from.y, minY, maxY, t) && slab(from.z, to.z - from.z, minZ, maxZ, t);
        return hit && !(t[0] == 0 && contains(from)) ? Optional.of(from.add(to.subtract(from).scale(t[0]))) : Optional.empty();
    }

    private static boolean slab(double start, double d, double min, double max, double[] t) {
        if (d == 0) return start >= min && start <= max;
        double a = (min - start) / d, b = (max - start) / d;
        t[0] = Math.max(t[0], Math.min(a, b));
        t[1] = Math.min(t[1], Math.max(a, b));
        return t[0] <= t[1];
    }
}
