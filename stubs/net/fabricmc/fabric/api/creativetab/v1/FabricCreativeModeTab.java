// Stand-in for Fabric API's FabricCreativeModeTab: a vanilla tab builder.
package net.fabricmc.fabric.api.creativetab.v1;

import net.minecraft.world.item.CreativeModeTab;

public final class FabricCreativeModeTab {
    public static CreativeModeTab.Builder builder() { return CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0); }
}
