// Stand-in for Minecraft's BlockHitResult: a ray hit on a block face (or a miss).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * The inside argument is discarded; Minecraft's class keeps it for isInside.
 */
public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private boolean miss;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.direction = direction;
        this.blockPos = blockPos;
    }

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) {
        BlockHitResult r = new BlockHitResult(location, direction, pos, false);
        r.miss = true;
        return r;
    }

    public BlockPos getBlockPos() { return blockPos; }
    public Direction getDirection() { return direction; }
    public HitResult.Type getType() { return miss ? HitResult.Type.MISS : HitResult.Type.BLOCK; }
}
