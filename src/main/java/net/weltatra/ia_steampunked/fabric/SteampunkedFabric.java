/*
 * Sets up the mod on Fabric's common side. It runs the shared initialization, then builds and
 * registers one creative-mode tab. The tab's icon is a red-painted Buzzard, and its contents come
 * from SteampunkedItems.getTabItems().
 */
package net.weltatra.ia_steampunked.fabric;

import immersive_aircraft.fabric.CommonFabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.entity.Paint;
import net.weltatra.ia_steampunked.item.BuzzardItem;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;

public final class SteampunkedFabric implements ModInitializer {
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onInitialize() {
        // The new instance is discarded, because only its construction is needed. It runs before
        // Steampunked.init().
        new CommonFabric();
        Steampunked.init();

        CreativeModeTab tab = FabricCreativeModeTab.builder()
                .title(Component.translatable("itemGroup.ia_steampunked"))
                .icon(() -> BuzzardItem.setPaint(new ItemStack(SteampunkedItems.BUZZARD.get()), Paint.RED))
                .displayItems((featureFlagSet, output) -> output.acceptAll(SteampunkedItems.getTabItems()))
                .build();
        // The tab becomes visible only once it is added to the built-in registry under the id from
        // Steampunked.locate.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, Steampunked.locate("ia_steampunked"), tab);
    }
}
