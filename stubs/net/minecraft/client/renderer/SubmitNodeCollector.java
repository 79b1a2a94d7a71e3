// Stand-in for Minecraft's SubmitNodeCollector: a plain class recording the vertex batches submitted for drawing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {
    public record Submit(RenderType renderType, List<VertexConsumer.Vertex> vertices) {}

    public final List<Submit> submits = new ArrayList<>();

    public void submit(RenderType renderType, List<VertexConsumer.Vertex> vertices) {
        submits.add(new Submit(renderType, List.copyOf(vertices)));
    }
}
