// Stand-in for NeoForge's RegisterKeyMappingsEvent: registered keys join KeyMapping.ALL.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        if (!KeyMapping.ALL.contains(key)) KeyMapping.ALL.add(key);
    }
}
