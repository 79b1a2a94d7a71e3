// Stand-in for Forge's TickEvent: posted by the launcher at START and END of each client tick.
package net.minecraftforge.event;

import net.neoforged.bus.api.Event;

public abstract class TickEvent extends Event {
    public final Phase phase;

    protected TickEvent(Phase phase) { this.phase = phase; }

    public enum Phase { START, END }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) { super(phase); }
    }
}
