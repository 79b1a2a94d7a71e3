package net.weltatra.ia_steampunked.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import immersive_aircraft.client.render.entity.renderer.VehicleEntityRenderer;
import immersive_aircraft.client.render.entity.renderer.utils.DeferredRenderBuffer;
import immersive_aircraft.entity.VehicleEntity;

import net.weltatra.ia_steampunked.client.render.OrnamentRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders ornaments on Immersive Aircraft vehicles. The
 * {@link net.weltatra.ia_steampunked.client.render.OrnamentRenderer} call is
 * placed at the end of {@code VehicleEntityRenderer.renderLocal} so the
 * ornament is drawn in the vehicle's local frame.
 */
@Mixin(value = VehicleEntityRenderer.class, remap = false)
public abstract class VehicleEntityRendererMixin {

    /**
     * TAIL runs after the vehicle's own drawing, while the pose stack still holds the vehicle's
     * local transform.
     */
    @Inject(method = "renderLocal", at = @At("TAIL"), remap = false)
    private void ia_steampunked$renderOrnament(VehicleEntity entity,
            float yaw, float tickDelta,
            PoseStack matrixStack, PoseStack.Pose peek,
            DeferredRenderBuffer vertexConsumerProvider,
            int light, CallbackInfo ci) {
        // Only the entity, tick delta, pose stack, buffer and light are forwarded; yaw and the
        // pose snapshot are left unused here.
        OrnamentRenderer.renderOnVehicle(entity, tickDelta, matrixStack,
                vertexConsumerProvider, light);
    }
}
