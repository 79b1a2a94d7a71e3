/*
 * Client-side Fabric entry point. It runs the shared client init and setup, attaches renderers to
 * the three entity types, and hands particle providers to Fabric's registry through a callback. It
 * also registers every key binding in the list and forwards each client tick to
 * SteampunkedClient.tick().
 */
package net.weltatra.ia_steampunked.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.weltatra.ia_steampunked.client.SteampunkedClient;
import net.weltatra.ia_steampunked.client.SteampunkedKeyBindings;
import net.weltatra.ia_steampunked.client.render.BuzzardRenderer;
import net.weltatra.ia_steampunked.client.render.SteamBombRenderer;
import net.weltatra.ia_steampunked.client.render.TracerBulletRenderer;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;

public final class SteampunkedFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        SteampunkedClient.init();
        SteampunkedClient.setup();

        // Each get() resolves an entity type that must already be registered by the common
        // initializer.
        EntityRendererRegistry.register(SteampunkedEntities.BUZZARD.get(), BuzzardRenderer::new);
        EntityRendererRegistry.register(SteampunkedEntities.STEAM_BOMB.get(), SteamBombRenderer::new);
        EntityRendererRegistry.register(SteampunkedEntities.TRACER_BULLET.get(), TracerBulletRenderer::new);

        // The shared code supplies each particle type with a function from sprite set to provider.
        // Here, spriteSet::apply adapts that function to Fabric's provider factory.
        SteampunkedClient.registerParticles((type, spriteSet) -> ParticleProviderRegistry.getInstance().register(type, spriteSet::apply));

        SteampunkedKeyBindings.LIST.forEach(KeyMappingHelper::registerKeyMapping);

        // This fires once per client tick, after the client's own update for that tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> SteampunkedClient.tick());
    }
}
