// Stand-in for Minecraft's Blocks: a few plain vanilla blocks (air first, so its state id is 0); tags are in BlockTags.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/**
 * Each block goes through the shared Block constructor, so water here is a plain Block that drops
 * its Fluids.WATER argument, unlike Minecraft's liquid water block.
 */
public class Blocks {
    public static final Block AIR = block("air", SoundType.EMPTY, MapColor.NONE);
    public static final Block STONE = block("stone", SoundType.STONE, MapColor.STONE);
    public static final Block DIRT = block("dirt", SoundType.GRAVEL, MapColor.DIRT);
    public static final Block GRASS_BLOCK = block("grass_block", SoundType.GRASS, MapColor.GRASS);
    public static final Block PODZOL = block("podzol", SoundType.GRAVEL, MapColor.PODZOL);
    public static final Block MYCELIUM = block("mycelium", SoundType.GRASS, MapColor.COLOR_PURPLE);
    public static final Block FARMLAND = block("farmland", SoundType.GRAVEL, MapColor.DIRT);
    public static final Block DIRT_PATH = block("dirt_path", SoundType.GRASS, MapColor.DIRT);
    public static final Block CLAY = block("clay", SoundType.GRAVEL, MapColor.CLAY);
    public static final Block SAND = block("sand", SoundType.SAND, MapColor.SAND);
    public static final Block OAK_LOG = block("oak_log", SoundType.WOOD, MapColor.WOOD);
    public static final Block OAK_PLANKS = block("oak_planks", SoundType.WOOD, MapColor.WOOD);
    public static final Block OAK_LEAVES = block("oak_leaves", SoundType.GRASS, MapColor.PLANT);
    public static final Block ICE = block("ice", SoundType.GLASS, MapColor.ICE);
    public static final Block WATER = block("water", SoundType.EMPTY, MapColor.WATER, Fluids.WATER);

    private static Block block(String name, SoundType sound, MapColor color) { return block(name, sound, color, Fluids.EMPTY); }
    private static Block block(String name, SoundType sound, MapColor color, Fluid fluid) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block(sound, color, fluid));
    }
}
