package net.weltatra.ia_steampunked.client.effect;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.block.state.BlockState;

/** A piece of a struck block: an effect particle drawn with that block's particle sprite, as block-break particles are. */
public class BlockDebrisParticle extends EffectParticle {
    public BlockDebrisParticle(ClientLevel level, double x, double y, double z, BlockState state) {
        // The sprite comes from the block state's model, so debris of each block type looks like
        // that block.
        super(level, x, y, z, Minecraft.getInstance().getBlockRenderer().getBlockModelShaper().getParticleIcon(state));
    }
}
