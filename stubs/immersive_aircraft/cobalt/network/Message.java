// Stand-in for Immersive Aircraft's (Cobalt) Message: encoded to a buffer, received on the other side.
package immersive_aircraft.cobalt.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;

public abstract class Message {
    public Message() {}

    public abstract void encode(FriendlyByteBuf buffer);

    public abstract void receive(Player player);
}
