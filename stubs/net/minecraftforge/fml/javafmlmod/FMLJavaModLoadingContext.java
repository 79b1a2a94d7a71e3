// Stand-in for Forge's FMLJavaModLoadingContext: the loading mod's context; the launcher sets a fresh one per load.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    public static FMLJavaModLoadingContext current = new FMLJavaModLoadingContext();

    private final IEventBus modBus = IEventBus.create();

    public static FMLJavaModLoadingContext get() { return current; }

    public IEventBus getModEventBus() { return modBus; }
}
