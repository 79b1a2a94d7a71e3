// Stand-in for Immersive Aircraft's DeferredRenderBuffer: one recording VertexConsumer per RenderType, handed over on submit.
package immersive_aircraft.client.render.entity.renderer.utils;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeferredRenderBuffer {
    public final Map<RenderType, VertexConsumer> buffers = new LinkedHashMap<>();

    public DeferredRenderBuffer() {}

    public VertexConsumer getBuffer(RenderType renderType) { return buffers.computeIfAbsent(renderType, k -> new VertexConsumer()); }

    public void submit(SubmitNodeCollector collector) {
        buffers.forEach((type, consumer) -> collector.submit(type, consumer.vertices));
    }
}
