// Stand-in for Minecraft's BlockTags: the block tags this mod asks about, holding the stand-in game's blocks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockTags {
    /**
     * Members are fixed here, unlike the game, where tag contents come from data packs and hold
     * more blocks.
     */
    public static final TagKey<Block> DIRT = tag("dirt").add(Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.PODZOL, Blocks.MYCELIUM);
    public static final TagKey<Block> ICE = tag("ice").add(Blocks.ICE);
    public static final TagKey<Block> LEAVES = tag("leaves").add(Blocks.OAK_LEAVES);
    public static final TagKey<Block> LOGS = tag("logs").add(Blocks.OAK_LOG);
    public static final TagKey<Block> PLANKS = tag("planks").add(Blocks.OAK_PLANKS);
    public static final TagKey<Block> SAND = tag("sand").add(Blocks.SAND);

    private static TagKey<Block> tag(String name) { return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)); }
}
