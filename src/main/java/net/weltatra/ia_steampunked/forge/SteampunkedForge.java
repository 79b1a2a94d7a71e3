/*
 * Boots the mod under Forge: the constructor runs the shared setup, attaches a deferred
 * creative-tab register to the mod event bus, and starts client setup only on the physical client.
 * The tab's icon and contents are suppliers, so SteampunkedItems is read only when the game builds
 * the tab, after items exist.
 */
package net.weltatra.ia_steampunked.forge;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.client.SteampunkedClient;
import net.weltatra.ia_steampunked.entity.Paint;
import net.weltatra.ia_steampunked.item.BuzzardItem;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;

@Mod("ia_steampunked")
public final class SteampunkedForge
{
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "ia_steampunked");

    public static final RegistryObject<CreativeModeTab> TAB =
        TABS.register("ia_steampunked", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.ia_steampunked"))
            .icon(() -> BuzzardItem.setPaint(new ItemStack(SteampunkedItems.BUZZARD.get()), Paint.RED))
            .displayItems((params, output) -> output.acceptAll(SteampunkedItems.getTabItems()))
            .build());

    public SteampunkedForge()
    {
        Steampunked.init();

        // register the creative tab on the mod event bus
        TABS.register(FMLJavaModLoadingContext.get().getModEventBus());

        // The double supplier keeps client-only classes from loading on a dedicated server,
        // because the inner method reference is touched only when the side is client.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> SteampunkedClient::init);
    }
}
