// Stand-in for Immersive Aircraft's (Cobalt) NetworkHandler: messages cross sides encoded and decoded.
package immersive_aircraft.cobalt.network;

import immersive_aircraft.network.c2s.FireMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class NetworkHandler {
    // The server-side player that receives client-to-server messages; set by a test or the launcher.
    public static ServerPlayer serverPlayer;
    public static final Map<String, Function<FriendlyByteBuf, ? extends Message>> DECODERS = new HashMap<>();
    private static final Map<Class<?>, String> IDS = new HashMap<>();

    static { registerServerbound("immersive_aircraft:fire", FireMessage.class, FireMessage::new); }

    public static <T extends Message> void registerClientbound(String id, Class<T> type, Function<FriendlyByteBuf, T> decoder) {
        DECODERS.put(id, decoder);
        IDS.put(type, id);
    }

    public static <T extends Message> void registerServerbound(String id, Class<T> type, Function<FriendlyByteBuf, T> decoder) {
        registerClientbound(id, type, decoder);
    }

    /**
     * The message is decoded and received right away, in this thread, by serverPlayer.
     */
    public static void sendToServer(Message m) { transfer(m).receive(serverPlayer); }

    /**
     * The player e is ignored here and the local client player receives the message; the real
     * handler sends it to e.
     */
    public static void sendToPlayer(Message m, ServerPlayer e) { transfer(m).receive(Minecraft.getInstance().player); }

    // Encodes the message and decodes it again with the decoder registered for its type.
    private static Message transfer(Message m) {
        String id = IDS.get(m.getClass());
        if (id == null) throw new IllegalStateException("Unregistered message " + m.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        m.encode(buf);
        return DECODERS.get(id).apply(buf);
    }
}
