// Stand-in for Minecraft's Block: one state per block; state ids in creation order (air first).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;

/**
 * The fluid argument is discarded; Minecraft's Block constructor instead takes one Properties
 * object holding sound, map colour and more.
 */
public class Block {
    private static final List<BlockState> STATES = new ArrayList<>();

    public final SoundType soundType;
    public final MapColor mapColor;
    private final BlockState defaultState;

    public Block(SoundType soundType, MapColor mapColor, Fluid fluid) {
        this.soundType = soundType; this.mapColor = mapColor;
        synchronized (STATES) { defaultState = new BlockState(this, STATES.size()); STATES.add(defaultState); }
    }

    public BlockState defaultBlockState() { return defaultState; }

    public static int getId(BlockState state) { return state == null ? 0 : state.id; }

    // Unknown ids give air.
    public static BlockState stateById(int id) {
        BlockState air = Blocks.AIR.defaultBlockState();
        return id >= 0 && id < STATES.size() ? STATES.get(id) : air;
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(this)); }
}
