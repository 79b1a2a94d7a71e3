// Stand-in for Forge's DeferredRegister: entries go into the keyed registry when RegisterEvent is posted on the bus.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Unlike Forge, duplicate names and late register calls are not rejected, and every RegisterEvent
 * fills the registry, since the event carries no registry key.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final List<RegistryObject<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) { this.key = key; this.modid = modid; }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) { return new DeferredRegister<>(key, modid); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> entry = new RegistryObject<>(Identifier.fromNamespaceAndPath(modid, name), sup);
        entries.add(entry);
        return entry;
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            Registry<T> registry = BuiltInRegistries.byKey(key);
            entries.forEach(entry -> fill(registry, entry));
        });
    }

    private static <T, I extends T> void fill(Registry<T> registry, RegistryObject<I> entry) {
        I value = entry.factory.get();
        Registry.register(registry, entry.id, value);
        entry.value = value;
    }
}
