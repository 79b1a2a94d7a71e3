package net.weltatra.ia_steampunked.client.util;

/**
 * Minecraft packed-light helpers. Packed light = (sky << 20) | (block << 4),
 * 4 bits each for sky and block light (0–15).
 */
public final class LightUtil {
    private LightUtil() {}

    /** Full block + sky. */
    public static final int FULL_BRIGHT = (15 << 4) | (15 << 20);

    /**
     * Masks to the low 16 bits before shifting, so sky bits never leak into the result; a packed
     * value of (7 << 4) | (12 << 20) gives 7.
     */
    public static int block(int packed) { return (packed & 0xFFFF) >> 4; }
    public static int sky(int packed)   { return (packed >>> 20) & 0xF; }
    public static int pack(int block, int sky) {
        // Inputs are not clamped, so a block value above 15 spills into higher bits; callers keep
        // both in 0–15.
        return (block << 4) | (sky << 20);
    }
}
