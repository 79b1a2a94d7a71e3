/*
 * Wires client-side work into Forge's two event buses. The outer class listens on the mod bus for
 * setup and the registration events for renderers, particles and keys. The nested class listens on
 * the game bus for per-tick updates. Each handler hands off to SteampunkedClient or the
 * registries, so this file holds no state of its own.
 */
package net.weltatra.ia_steampunked.forge;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.weltatra.ia_steampunked.client.SteampunkedClient;
import net.weltatra.ia_steampunked.client.SteampunkedKeyBindings;
import net.weltatra.ia_steampunked.client.render.BuzzardRenderer;
import net.weltatra.ia_steampunked.client.render.SteamBombRenderer;
import net.weltatra.ia_steampunked.client.render.TracerBulletRenderer;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;

@Mod.EventBusSubscriber(modid = "ia_steampunked", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SteampunkedForgeClient
{
    private SteampunkedForgeClient()
    {
    }


    /**
     * Tick events are posted on the Forge game bus, not the mod bus, so they need this separate
     * subscriber class.
     */
    @Mod.EventBusSubscriber(modid = "ia_steampunked", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeBus
    {
        private ForgeBus()
        {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event)
        {
            // ClientTickEvent fires twice per tick, in START and END phases; filtering to END
            // makes the client tick run once per tick, after the game's own update.
            if (event.phase == TickEvent.Phase.END)
            {
                SteampunkedClient.tick();
            }
        }
    }



    // ---------------------------------------------------------------
    // MOD BUS events
    // ---------------------------------------------------------------

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event)
    {
        // Client setup handlers may run off the main thread, so enqueueWork defers the shared
        // setup to the main thread.
        event.enqueueWork(() -> SteampunkedClient.setup());
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event)
    {
        // The get() calls need the entity types to be registered already; renderer registration
        // happens after registry population.
        event.registerEntityRenderer(SteampunkedEntities.BUZZARD.get(), BuzzardRenderer::new);
        event.registerEntityRenderer(SteampunkedEntities.STEAM_BOMB.get(), SteamBombRenderer::new);
        event.registerEntityRenderer(SteampunkedEntities.TRACER_BULLET.get(), TracerBulletRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event)
    {
        // The shared code supplies each particle type with a factory, and factory::apply adapts
        // that factory to the sprite-set provider Forge expects.
        SteampunkedClient.registerParticles((type, factory) ->
            event.registerSpriteSet(type, factory::apply));
    }

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event)
    {
        // Every mapping in the shared list is registered, so a new key only needs adding to that
        // list.
        SteampunkedKeyBindings.LIST.forEach(event::register);
    }
}
