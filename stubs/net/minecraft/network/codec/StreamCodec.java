// Stand-in for Minecraft's StreamCodec: writes a value to and reads it from a buffer.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    /**
     * Ignores the value here; the game's unit codec decodes to it.
     */
    static <B, V> StreamCodec<B, V> unit(V value) {
        return new StreamCodec<>() { };
    }
}
