// Stand-in for Immersive Aircraft's ModelPartRenderer: only its nested RenderConsumer is used.
package immersive_aircraft.client.render.entity.renderer.utils;

import com.mojang.blaze3d.vertex.PoseStack;
import immersive_aircraft.resources.bbmodel.BBModel;
import immersive_aircraft.resources.bbmodel.BBObject;
import net.minecraft.world.entity.Entity;

public class ModelPartRenderer<T extends Entity> {
    public interface RenderConsumer<T extends Entity> {
        void run(BBModel model, BBObject object, DeferredRenderBuffer vertexConsumerProvider, T entity, PoseStack matrixStack, int light, float time, ModelPartRenderHandler<T> modelPartRenderer);
    }
}
