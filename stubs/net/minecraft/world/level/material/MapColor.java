// Stand-in for Minecraft's MapColor: a packed 0xRRGGBB colour.
package net.minecraft.world.level.material;

/**
 * Holds only col; Minecraft's MapColor also carries a palette id.
 */
public class MapColor {
    public static final MapColor NONE = new MapColor(0), GRASS = new MapColor(0x7FB238), SAND = new MapColor(0xF7E9A3),
            ICE = new MapColor(0xA0A0FF), PLANT = new MapColor(0x007C00),
            CLAY = new MapColor(0xA4A8B8), DIRT = new MapColor(0x976D4D), STONE = new MapColor(0x707070),
            WATER = new MapColor(0x4040FF), WOOD = new MapColor(0x8F7748), PODZOL = new MapColor(0x815631),
            COLOR_PURPLE = new MapColor(0x7F3FB2);

    public final int col;

    public MapColor(int col) { this.col = col; }
}
