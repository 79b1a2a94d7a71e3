/*
 * Carries one boolean from a client to the server. On receipt, the server sets the whistle state
 * of the Buzzard the sender is riding.
 */
package net.weltatra.ia_steampunked.network;

import immersive_aircraft.cobalt.network.Message;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;

public class WhistleMessage extends Message {
    private final boolean active;

    public WhistleMessage(boolean active) {
        this.active = active;
    }

    public WhistleMessage(FriendlyByteBuf buffer) {
        active = buffer.readBoolean();
    }

    @Override
    public void encode(FriendlyByteBuf buffer) {
        buffer.writeBoolean(active);
    }

    @Override
    public void receive(Player player) {
        // The message is ignored unless the sender rides a Buzzard and is its controlling
        // passenger, so other passengers cannot toggle the whistle.
        if (player != null && player.getVehicle() instanceof BuzzardEntity buzzard &&
                buzzard.getControllingPassenger() == player) {
            buzzard.setWhistle(active);
        }
    }
}
