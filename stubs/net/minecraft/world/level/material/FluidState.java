// Stand-in for Minecraft's FluidState: a source block of one fluid (or none).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean is(TagKey<Fluid> tag) { return tag.contains(fluid); }
    public boolean is(Fluid fluid) { return this.fluid == fluid; }
    // Height of a source block's surface within its block (8 of 9 levels).
    public float getHeight(Level level, BlockPos pos) { return isEmpty() ? 0.0F : 8.0F / 9.0F; }

    @Override
    public String toString() { return "FluidState{" + fluid + "}"; }
}
