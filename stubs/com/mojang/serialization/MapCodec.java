// Stand-in for DataFixerUpper's MapCodec: decodes a value from a JSON object; only unit codecs are made.
package com.mojang.serialization;

import com.google.gson.JsonObject;

public abstract class MapCodec<A> {
    public abstract A decode(JsonObject json);

    public static <A> MapCodec<A> unit(A defaultValue) {
        return new MapCodec<>() {
            public A decode(JsonObject json) { return defaultValue; }
        };
    }
}
