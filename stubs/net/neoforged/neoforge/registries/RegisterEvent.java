// Stand-in for NeoForge's RegisterEvent: posted once on the mod bus; DeferredRegisters fill their registries then.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's, carries no registry key.
 */
public class RegisterEvent extends Event {}
