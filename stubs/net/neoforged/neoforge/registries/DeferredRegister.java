// Stand-in for NeoForge's DeferredRegister: entries go into the keyed registry when RegisterEvent is posted on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

/**
 * Fills on any RegisterEvent; NeoForge fills only when the event's registry key matches.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final List<DeferredHolder<T, ? extends T>> entries = new ArrayList<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) { this.registryKey = registryKey; this.namespace = namespace; }

    public static <R> DeferredRegister<R> create(ResourceKey<? extends Registry<R>> registryKey, String namespace) { return new DeferredRegister<>(registryKey, namespace); }

    /**
     * Duplicate names and calls made after the event are accepted here; NeoForge throws on both.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(Identifier.fromNamespaceAndPath(namespace, name), sup);
        entries.add(holder);
        return holder;
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            Registry<T> registry = BuiltInRegistries.byKey(registryKey);
            entries.forEach(holder -> fill(registry, holder));
        });
    }

    private static <T, I extends T> void fill(Registry<T> registry, DeferredHolder<T, I> holder) {
        I value = holder.factory.get();
        Registry.register(registry, holder.id, value);
        holder.value = value;
    }
}
