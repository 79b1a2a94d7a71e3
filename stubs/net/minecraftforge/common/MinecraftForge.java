// Stand-in for Forge's MinecraftForge: the game event bus (ticks), where FORGE-bus subscribers listen.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = IEventBus.create();
}
