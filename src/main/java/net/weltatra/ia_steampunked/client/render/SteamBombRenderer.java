/*
 * Draws the steam bomb entity from a block-model asset, turned to match the entity's heading. Each
 * frame, extractRenderState blends the yaw and pitch between the last tick and the current one
 * using tickDelta, and stores them in a State. submit applies those angles to the pose stack,
 * writes the faces of the model's root face containers into a deferred buffer, and hands that
 * buffer to the collector. If the model is not loaded, only the base entity rendering runs.
 */
package net.weltatra.ia_steampunked.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import immersive_aircraft.client.render.entity.renderer.utils.BBModelRenderer;
import immersive_aircraft.client.render.entity.renderer.utils.DeferredRenderBuffer;
import immersive_aircraft.resources.BBModelLoader;
import immersive_aircraft.resources.bbmodel.BBFaceContainer;
import immersive_aircraft.resources.bbmodel.BBModel;
import immersive_aircraft.resources.bbmodel.BBObject;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.entity.SteamBombEntity;

import org.jetbrains.annotations.NotNull;

public class SteamBombRenderer extends EntityRenderer<SteamBombEntity, SteamBombRenderer.State> {
    private static final Identifier MODEL = Steampunked.locate("steam_bomb");

    /**
     * Snapshot of the angles, in degrees, that submit needs, so submit never reads the entity.
     */
    public static class State extends EntityRenderState {
        public float yRot;
        public float xRot;
    }

    public SteamBombRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.2f;
    }

    @Override
    @NotNull
    public State createRenderState() { return new State(); }

    @Override
    public void extractRenderState(SteamBombEntity entity, State state, float tickDelta) {
        super.extractRenderState(entity, state, tickDelta);
        // Blends the previous tick's angle with the current one; e.g. yRotO 10, yRot 20 and
        // tickDelta 0.25 give 12.5.
        state.yRot = Mth.lerp(tickDelta, entity.yRotO, entity.getYRot());
        state.xRot = Mth.lerp(tickDelta, entity.xRotO, entity.getXRot());
    }

    @Override
    public void submit(State state, PoseStack matrixStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        BBModel model = BBModelLoader.MODELS.get(MODEL);
        // The lookup can return null when no model with this id is loaded, and then the bomb draws
        // nothing of its own.
        if (model != null) {
            DeferredRenderBuffer buffers = new DeferredRenderBuffer();
            // The push/pop pair keeps the yaw and pitch rotations from carrying into super.submit,
            // which gets the same stack.
            matrixStack.pushPose();
            matrixStack.mulPose(Axis.YP.rotationDegrees(state.yRot));
            matrixStack.mulPose(Axis.XP.rotationDegrees(-state.xRot));
            for (BBObject object : model.root) {
                // Only root objects that are face containers are drawn; other object types at the
                // root are skipped.
                if (object instanceof BBFaceContainer faces) {
                    // Colour multipliers and alpha are all 1, so faces keep their texture colour,
                    // lit by the entity's sampled light.
                    BBModelRenderer.renderFaces(faces, matrixStack, buffers,
                            state.lightCoords, 1, 1, 1, 1,
                            BBModelRenderer.DEFAULT_VERTEX_CONSUMER_PROVIDER);
                }
            }
            matrixStack.popPose();
            buffers.submit(collector);
        }
        super.submit(state, matrixStack, collector, cameraState);
    }
}
