// Stand-in for Minecraft's BlockState: the single state of a block, with an id.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

/**
 * getMapColor ignores level and position and returns the block's one colour; there are no block
 * properties.
 */
public class BlockState {
    private final Block block;
    public final int id;

    public BlockState(Block block, int id) { this.block = block; this.id = id; }

    public Block getBlock() { return block; }
    public boolean is(Block block) { return this.block == block; }
    public boolean is(TagKey<Block> tag) { return tag.contains(block); }
    public boolean isAir() { return block == Blocks.AIR; }
    public SoundType getSoundType() { return block.soundType; }
    public MapColor getMapColor(Level level, BlockPos pos) { return block.mapColor; }

    @Override
    public String toString() { return "Block{" + block + "}"; }
}
