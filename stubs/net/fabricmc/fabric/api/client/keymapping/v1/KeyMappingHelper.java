// Stand-in for Fabric API's KeyMappingHelper: registered keys join KeyMapping.ALL.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    /**
     * Registering the same mapping twice is silently skipped here. Fabric API throws instead, as
     * it also does for two mappings with one name.
     */
    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        if (!KeyMapping.ALL.contains(keyMapping)) KeyMapping.ALL.add(keyMapping);
        return keyMapping;
    }
}
