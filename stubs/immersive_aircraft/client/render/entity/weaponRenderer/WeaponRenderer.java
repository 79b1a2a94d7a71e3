// Stand-in for Immersive Aircraft's WeaponRenderer: records the weapon's model at its mount.
package immersive_aircraft.client.render.entity.weaponRenderer;

import com.mojang.blaze3d.vertex.PoseStack;
import immersive_aircraft.client.render.entity.renderer.utils.*;
import immersive_aircraft.entity.VehicleEntity;
import immersive_aircraft.entity.weapon.Weapon;
import immersive_aircraft.resources.BBModelLoader;
import immersive_aircraft.resources.bbmodel.BBModel;
import net.minecraft.resources.Identifier;

public abstract class WeaponRenderer<W extends Weapon> {
    protected abstract Identifier getModelId();

    public <T extends VehicleEntity> void render(T entity, W weapon, PoseStack matrixStack, DeferredRenderBuffer vertexConsumerProvider, int light, float time) {
        BBModel model = BBModelLoader.MODELS.get(getModelId());
        if (model == null) return;
        matrixStack.pushPose();
        matrixStack.mulPose(weapon.getMount().transform());
        weapon.setAnimationVariables(entity, time);
        BBModelRenderer.renderModel(model, matrixStack, vertexConsumerProvider, light, time, entity, new ModelPartRenderHandler<T>(), 1, 1, 1, 1);
        matrixStack.popPose();
    }
}
