// Stand-in for Forge's RegistryObject: a DeferredRegister entry, present after registration.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.Identifier;

/**
 * Missing values throw IllegalStateException; Forge's get throws NullPointerException.
 */
public class RegistryObject<T> implements Supplier<T> {
    public final Identifier id;
    final Supplier<? extends T> factory;
    T value;

    RegistryObject(Identifier id, Supplier<? extends T> factory) { this.id = id; this.factory = factory; }

    public T get() {
        if (value == null) throw new IllegalStateException("Registry object not present: " + id);
        return value;
    }
}
