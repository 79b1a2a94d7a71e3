// Stand-in for Minecraft's Fluids: empty, water and lava (in FluidTags.WATER and FluidTags.LAVA).
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

public class Fluids {
    public static final Fluid EMPTY = new Fluid("empty"), WATER = new Fluid("water"), LAVA = new Fluid("lava");
    static { FluidTags.WATER.add(WATER); FluidTags.LAVA.add(LAVA); }
}
