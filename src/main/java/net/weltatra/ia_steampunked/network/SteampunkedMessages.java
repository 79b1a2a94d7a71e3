/*
 * Registers the mod's two packets with the shared network handler: the bullet impact message sent
 * to clients and the whistle message sent to the server.
 */
package net.weltatra.ia_steampunked.network;

import immersive_aircraft.cobalt.network.NetworkHandler;

import net.weltatra.ia_steampunked.network.s2c.BulletImpactMessage;

public final class SteampunkedMessages {

    private SteampunkedMessages() {
    }

    public static void register() {
        NetworkHandler.registerClientbound("steampunked_bullet_impact", BulletImpactMessage.class,
                BulletImpactMessage::new);
        NetworkHandler.registerServerbound("steampunked_whistle", WhistleMessage.class, WhistleMessage::new);
    }
}
