// Stand-in for Minecraft's BlockRenderDispatcher: only its block model shaper, which block particles take their sprite from.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
    private final BlockModelShaper shaper = new BlockModelShaper();

    public BlockModelShaper getBlockModelShaper() { return shaper; }
}
