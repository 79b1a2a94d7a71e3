// Stand-in for NeoForge's DeferredHolder: a DeferredRegister entry, present after registration.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.Identifier;

/**
 * Stores its value; NeoForge instead binds lazily to registry holders.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    public final Identifier id;
    final Supplier<? extends T> factory;
    T value;

    DeferredHolder(Identifier id, Supplier<? extends T> factory) { this.id = id; this.factory = factory; }

    public T get() {
        if (value == null) throw new IllegalStateException("Registry object not present: " + id);
        return value;
    }
}
