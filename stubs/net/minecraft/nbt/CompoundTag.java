// Stand-in for Minecraft's CompoundTag: a map of named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public void putString(String key, String value) { values.put(key, value); }
    public String getStringOr(String key, String defaultValue) { return values.get(key) instanceof String s ? s : defaultValue; }
    public CompoundTag copy() { CompoundTag t = new CompoundTag(); t.values.putAll(values); return t; }
}
