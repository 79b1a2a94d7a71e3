// Stand-in for Immersive Aircraft's BBModelRenderer: walks a Blockbench model and writes one quad per face.
package immersive_aircraft.client.render.entity.renderer.utils;

import com.mojang.blaze3d.vertex.*;
import immersive_aircraft.entity.VehicleEntity;
import immersive_aircraft.resources.bbmodel.*;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import org.joml.Quaternionf;

public class BBModelRenderer {
    public interface VertexConsumerProvider {
        VertexConsumer getBuffer(DeferredRenderBuffer source, BBFaceContainer container, BBFace face);
    }

    public static final VertexConsumerProvider DEFAULT_VERTEX_CONSUMER_PROVIDER = (source, c, face) -> source.getBuffer(RenderTypes.entityCutout(face.texture.location));

    public static <T extends VehicleEntity> void renderModel(BBModel model, PoseStack ms, DeferredRenderBuffer buf, int light, float time, T entity, ModelPartRenderHandler<T> handler, float r, float g, float b, float a) {
        for (BBObject object : model.root) renderObject(model, object, ms, buf, light, time, entity, handler, r, g, b, a);
    }

    // The handler's consumer for the object's name draws it, if there is one.
    public static <T extends VehicleEntity> void renderObject(BBModel model, BBObject object, PoseStack ms, DeferredRenderBuffer buf, int light, float time, T entity, ModelPartRenderHandler<T> handler, float r, float g, float b, float a) {
        ModelPartRenderer.RenderConsumer<T> consumer = handler == null ? null : handler.objects.get(object.name);
        if (consumer != null) consumer.run(model, object, buf, entity, ms, light, time, handler);
        else renderObjectInner(model, object, ms, buf, light, time, entity, handler, r, g, b, a);
    }

    // entity is VehicleEntity, not T: a caller passes a cast entity with a handler of its own type variable.
    @SuppressWarnings("unchecked")
    public static <T extends VehicleEntity> void renderObjectInner(BBModel model, BBObject object, PoseStack ms, DeferredRenderBuffer buf, int light, float time, VehicleEntity entity, ModelPartRenderHandler<T> handler, float r, float g, float b, float a) {
        ms.pushPose();
        float ox = object.origin[0] / 16, oy = object.origin[1] / 16, oz = object.origin[2] / 16, d = (float) Math.PI / 180;
        ms.translate(ox, oy, oz);
        ms.mulPose(new Quaternionf().rotationZYX(object.rotation[2] * d, object.rotation[1] * d, object.rotation[0] * d));
        ms.translate(-ox, -oy, -oz);
        if (object instanceof BBFaceContainer faces) renderFaces(faces, ms, buf, light, r, g, b, a, handler == null ? DEFAULT_VERTEX_CONSUMER_PROVIDER : handler.getVertexConsumerProvider());
        for (BBObject child : object.children) renderObject(model, child, ms, buf, light, time, (T) entity, handler, r, g, b, a);
        ms.popPose();
    }

    public static void renderFaces(BBFaceContainer cube, PoseStack ms, DeferredRenderBuffer buf, int light, float r, float g, float b, float a, VertexConsumerProvider provider) {
        PoseStack.Pose pose = ms.last();
        for (BBFace face : cube.getFaces()) {
            VertexConsumer consumer = provider.getBuffer(buf, cube, face);
            for (int i = 0; i < 4; i++) {
                float[] p = face.vertices[i], n = face.normal;
                consumer.addVertex(pose.pose(), p[0], p[1], p[2]).setColor(r, g, b, a).setUv(face.uv[i][0], face.uv[i][1])
                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, n[0], n[1], n[2]);
            }
        }
    }
}
