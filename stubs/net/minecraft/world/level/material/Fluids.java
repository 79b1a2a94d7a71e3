// Stand-in for Minecraft's Fluids: empty, water and lava (lava in FluidTags.LAVA).
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

public class Fluids {
    public static final Fluid EMPTY = new Fluid("empty"), WATER = new Fluid("water"), LAVA = new Fluid("lava");
    static { FluidTags.LAVA.add(LAVA); }
}
