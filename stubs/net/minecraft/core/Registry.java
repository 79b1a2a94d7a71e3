// Stand-in for Minecraft's Registry: ids <-> objects, iterated in registration order.
package net.minecraft.core;

import java.util.Set;
import net.minecraft.resources.Identifier;

public interface Registry<T> extends Iterable<T> {
    Identifier getKey(T value);
    T getValue(Identifier id);
    Set<Identifier> keySet();
    <U extends T> U add(Identifier id, U value); // throws on a duplicate id or value

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) { return registry.add(id, value); }
}
