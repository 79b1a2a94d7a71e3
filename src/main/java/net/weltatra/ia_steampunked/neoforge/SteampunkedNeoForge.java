/*
 * Acts as the NeoForge mod entrypoint. It declares a deferred creative-tab register, and its
 * constructor runs the shared initialisation, binds that register to the mod event bus and, only
 * on the client distribution, passes the same bus to the client wiring. The tab's icon is a
 * Buzzard item stack painted red, and its contents come from SteampunkedItems.getTabItems.
 */
package net.weltatra.ia_steampunked.neoforge;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.entity.Paint;
import net.weltatra.ia_steampunked.item.BuzzardItem;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;

/** NeoForge entrypoint for Immersive Aircraft: Steampunked. */
@Mod("ia_steampunked")
public final class SteampunkedNeoForge {

    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "ia_steampunked");

    /**
     * The builder supplier runs only when the register fires. The icon is itself a supplier, so
     * SteampunkedItems.BUZZARD is resolved after items are registered rather than at class load.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            TABS.register("ia_steampunked", () -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                    .title(Component.translatable("itemGroup.ia_steampunked"))
                    .icon(() -> BuzzardItem.setPaint(new ItemStack(SteampunkedItems.BUZZARD.get()), Paint.RED))
                    .displayItems((params, output) -> output.acceptAll(SteampunkedItems.getTabItems()))
                    .build());

    public SteampunkedNeoForge(IEventBus modBus) {
        Steampunked.init();
        // TAB resolves only after this register is bound to the mod bus; without this line the tab
        // is never registered.
        TABS.register(modBus);
        // The distribution check keeps client-only renderer and key-binding classes from loading
        // on a dedicated server.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            SteampunkedNeoForgeClient.init(modBus);
        }
    }
}
