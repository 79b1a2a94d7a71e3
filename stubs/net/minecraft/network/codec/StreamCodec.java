// Stand-in for Minecraft's StreamCodec: writes a value to and reads it from a buffer.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, V> StreamCodec<B, V> unit(V value) {
        return new StreamCodec<>() {
            public V decode(B buf) { return value; }
            public void encode(B buf, V v) { }
        };
    }
}
