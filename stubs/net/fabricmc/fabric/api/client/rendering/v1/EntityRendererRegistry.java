// Stand-in for Fabric API's EntityRendererRegistry: renderers land in Minecraft's entityRenderers.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
    public static <E extends Entity> void register(EntityType<? extends E> entityType, EntityRendererProvider<E> factory) {
        // Fabric applies these on reload; this just stores it.
        Minecraft.getInstance().entityRenderers.put(entityType, factory);
    }
}
