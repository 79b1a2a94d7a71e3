// Stand-in for Forge's RegisterEvent: posted once on the mod bus; DeferredRegisters fill their registries then.
package net.minecraftforge.registries;

import net.neoforged.bus.api.Event;

/**
 * Carries no registry key; Forge posts one per registry.
 */
public class RegisterEvent extends Event {}
