// Stand-in for Minecraft's ValueOutput: saved values, a plain map of keys to values.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

public interface ValueOutput {
    Map<String, Object> values();

    static ValueOutput create() { Map<String, Object> map = new LinkedHashMap<>(); return () -> map; }

    default void putBoolean(String key, boolean value) { values().put(key, value); }
    default void putString(String key, String value) { values().put(key, value); }
    default void putDouble(String key, double value) { values().put(key, value); }
}
