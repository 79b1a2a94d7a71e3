// Stand-in for Immersive Aircraft's (Cobalt) Registration: registers right away into the registry.
package immersive_aircraft.cobalt.registration;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

import java.util.function.Supplier;

public class Registration {
    public static <T> Supplier<T> register(Registry<? super T> registry, Identifier id, Supplier<T> obj) {
        T value = obj.get();
        Registry.register(registry, id, value);
        return () -> value;
    }
}
