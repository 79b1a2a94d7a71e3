// Stand-in for Minecraft's ValueInput: values to load, a plain map of keys to values.
package net.minecraft.world.level.storage;

import java.util.Map;

public interface ValueInput {
    Map<String, Object> values();

    static ValueInput of(Map<String, Object> map) { return () -> map; }

    default boolean getBooleanOr(String key, boolean defaultValue) { return values().get(key) instanceof Boolean b ? b : defaultValue; }
    default String getStringOr(String key, String defaultValue) { return values().get(key) instanceof String s ? s : defaultValue; }
    default double getDoubleOr(String key, double defaultValue) { return values().get(key) instanceof Number n ? n.doubleValue() : defaultValue; }
}
