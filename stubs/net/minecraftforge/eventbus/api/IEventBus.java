// Stand-in for Forge's IEventBus: hands on to the served NeoForge bus (Forge events extend its Event).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;

public interface IEventBus {
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    <T extends Event> T post(T event);

    static IEventBus create() {
        net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();
        return new IEventBus() {
            public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) { bus.addListener(type, listener); }
            public <T extends Event> T post(T event) { return bus.post(event); }
        };
    }
}
