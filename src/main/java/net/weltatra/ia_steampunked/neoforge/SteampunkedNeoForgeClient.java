/*
 * Connects the shared client code to NeoForge events. init runs SteampunkedClient.init
 * immediately, then subscribes the setup and registration handlers on the mod bus and the tick
 * handler on the global NeoForge bus. Each handler only forwards to SteampunkedClient,
 * SteampunkedKeyBindings or a renderer constructor, so the behaviour lives in those classes and
 * this class only picks the event and the bus.
 */
package net.weltatra.ia_steampunked.neoforge;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.weltatra.ia_steampunked.client.SteampunkedClient;
import net.weltatra.ia_steampunked.client.SteampunkedKeyBindings;
import net.weltatra.ia_steampunked.client.render.BuzzardRenderer;
import net.weltatra.ia_steampunked.client.render.SteamBombRenderer;
import net.weltatra.ia_steampunked.client.render.TracerBulletRenderer;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;

/** NeoForge-specific client wiring for Steampunked. */
public final class SteampunkedNeoForgeClient {

    /**
     * The private constructor exists because the class offers only static handlers.
     */
    private SteampunkedNeoForgeClient() {
    }

    /**
     * This is package-private and called only from the mod constructor on the client. It has to
     * run before the mod bus fires setup and registration events, or these listeners would miss
     * them.
     */
    static void init(IEventBus modBus) {
        SteampunkedClient.init();
        modBus.addListener(SteampunkedNeoForgeClient::onClientSetup);
        modBus.addListener(SteampunkedNeoForgeClient::onRegisterRenderers);
        modBus.addListener(SteampunkedNeoForgeClient::onRegisterParticles);
        modBus.addListener(SteampunkedNeoForgeClient::onRegisterKeys);
        // Tick events are posted on the game bus, not the mod bus, hence the separate
        // registration.
        NeoForge.EVENT_BUS.addListener(SteampunkedNeoForgeClient::onClientTick);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers setup to the main thread instead of running it on the parallel setup
        // worker.
        event.enqueueWork(SteampunkedClient::setup);
    }

    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SteampunkedEntities.BUZZARD.get(), BuzzardRenderer::new);
        event.registerEntityRenderer(SteampunkedEntities.STEAM_BOMB.get(), SteamBombRenderer::new);
        event.registerEntityRenderer(SteampunkedEntities.TRACER_BULLET.get(), TracerBulletRenderer::new);
    }

    private static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // Adapts the shared registration callback to NeoForge: each particle type and factory pair
        // goes to registerSpriteSet, and factory::apply turns the factory into the provider type
        // that event expects.
        SteampunkedClient.registerParticles(
                (type, factory) -> event.registerSpriteSet(type, factory::apply));
    }

    private static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        SteampunkedKeyBindings.LIST.forEach(event::register);
    }

    /**
     * Runs once per client tick, in the Post phase after the tick's main work.
     */
    private static void onClientTick(ClientTickEvent.Post event) {
        SteampunkedClient.tick();
    }
}
