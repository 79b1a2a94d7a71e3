// Stand-in for Minecraft's ARGB: packed 0xAARRGGBB colours.
package net.minecraft.util;

public class ARGB {
    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    private static int channel(float v) { return Mth.floor(Mth.clamp(v, 0f, 1f) * 255f); }
}
