// Stand-in for Minecraft's RandomSource: java.util.Random behind Minecraft's interface.
package net.minecraft.util;

import java.util.Random;

/**
 * Uses java.util.Random; the game's RandomSource.create() returns its own seeded generator.
 */
public interface RandomSource {
    static RandomSource create() {
        Random r = new Random();
        return new RandomSource() {
            public boolean nextBoolean() { return r.nextBoolean(); }
            public double nextDouble() { return r.nextDouble(); }
            public float nextFloat() { return r.nextFloat(); }
            public int nextInt(int bound) { return r.nextInt(bound); }
        };
    }

    boolean nextBoolean();
    double nextDouble();
    float nextFloat();
    int nextInt(int bound);
}
