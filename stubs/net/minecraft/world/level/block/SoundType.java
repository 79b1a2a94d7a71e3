// Stand-in for Minecraft's SoundType: named constants, compared by identity.
package net.minecraft.world.level.block;

/**
 * Only a name is kept; Minecraft's SoundType also holds volume, pitch and the break, step, place,
 * hit and fall sound events.
 */
public class SoundType {
    public static final SoundType EMPTY = new SoundType("empty"), WOOD = new SoundType("wood"), GRAVEL = new SoundType("gravel"),
            GRASS = new SoundType("grass"), STONE = new SoundType("stone"), METAL = new SoundType("metal"), GLASS = new SoundType("glass"),
            WOOL = new SoundType("wool"), SAND = new SoundType("sand"), SNOW = new SoundType("snow"), POWDER_SNOW = new SoundType("powder_snow"),
            ANVIL = new SoundType("anvil"), BAMBOO = new SoundType("bamboo"), BAMBOO_WOOD = new SoundType("bamboo_wood"),
            BASALT = new SoundType("basalt"), CALCITE = new SoundType("calcite"), CHAIN = new SoundType("chain"),
            CHERRY_WOOD = new SoundType("cherry_wood"), COPPER = new SoundType("copper"), DEEPSLATE = new SoundType("deepslate"),
            DEEPSLATE_BRICKS = new SoundType("deepslate_bricks"), LANTERN = new SoundType("lantern"), MOSS = new SoundType("moss"),
            MUD = new SoundType("mud"), NETHERITE_BLOCK = new SoundType("netherite_block"), NETHER_BRICKS = new SoundType("nether_bricks"),
            NETHER_WOOD = new SoundType("nether_wood"), PACKED_MUD = new SoundType("packed_mud"),
            POLISHED_DEEPSLATE = new SoundType("polished_deepslate"), ROOTED_DIRT = new SoundType("rooted_dirt"),
            SUSPICIOUS_GRAVEL = new SoundType("suspicious_gravel"), SUSPICIOUS_SAND = new SoundType("suspicious_sand"),
            TUFF = new SoundType("tuff");

    private final String name;

    public SoundType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
