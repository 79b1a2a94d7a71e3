// Stand-in for Immersive Aircraft's ModelPartRenderHandler: per-group render overrides and the face buffer choice.
package immersive_aircraft.client.render.entity.renderer.utils;

import java.util.*;
import net.minecraft.world.entity.Entity;

public class ModelPartRenderHandler<T extends Entity> {
    public final Map<String, ModelPartRenderer.RenderConsumer<T>> objects = new HashMap<>();
    private BBModelRenderer.VertexConsumerProvider provider = BBModelRenderer.DEFAULT_VERTEX_CONSUMER_PROVIDER;

    public ModelPartRenderHandler<T> add(String id, ModelPartRenderer.RenderConsumer<T> consumer) { objects.put(id, consumer); return this; }

    public ModelPartRenderHandler<T> vertexConsumerProvider(BBModelRenderer.VertexConsumerProvider provider) { this.provider = provider; return this; }

    public BBModelRenderer.VertexConsumerProvider getVertexConsumerProvider() { return provider; }
}
