// Stand-in for Immersive Aircraft's VehicleEntityRenderer: records the vehicle's model and weapons.
package immersive_aircraft.client.render.entity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import immersive_aircraft.WeaponRendererRegistry;
import immersive_aircraft.client.render.entity.renderer.utils.*;
import immersive_aircraft.client.render.entity.weaponRenderer.WeaponRenderer;
import immersive_aircraft.entity.*;
import immersive_aircraft.entity.weapon.Weapon;
import immersive_aircraft.resources.BBModelLoader;
import immersive_aircraft.resources.bbmodel.BBModel;
import java.util.List;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;

public abstract class VehicleEntityRenderer<T extends VehicleEntity> extends EntityRenderer<T, EntityRenderState> {
    public static class State extends EntityRenderState {
        public VehicleEntity entity;
        public float tickDelta;
    }

    public VehicleEntityRenderer(EntityRendererProvider.Context context) { super(context); }

    protected Identifier getModelId() { return null; }

    protected ModelPartRenderHandler<T> getHandler(T entity) { return new ModelPartRenderHandler<>(); }

    @Override
    public EntityRenderState createRenderState() { return new State(); }

    @Override
    public void extractRenderState(T entity, EntityRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        if (state instanceof State s) { s.entity = entity; s.tickDelta = partialTick; }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void submit(EntityRenderState state, PoseStack ms, SubmitNodeCollector collector, CameraRenderState cameraState) {
        if (state instanceof State s && s.entity != null) {
            DeferredRenderBuffer buffer = new DeferredRenderBuffer();
            ms.pushPose();
            ms.mulPose(Axis.YP.rotationDegrees(-s.entity.getYRot()));
            renderLocal((T) s.entity, s.entity.getYRot(), s.tickDelta, ms, ms.last(), buffer, state.lightCoords);
            ms.popPose();
            buffer.submit(collector);
        }
        super.submit(state, ms, collector, cameraState);
    }

    // Model, then weapons, in the vehicle's local frame (the mod's mixin targets this by name).
    public void renderLocal(T entity, float yaw, float tickDelta, PoseStack ms, PoseStack.Pose peek, DeferredRenderBuffer buf, int light) {
        float time = (entity.level().getGameTime() % 24000L + tickDelta) / 20F;
        entity.setAnimationVariables(tickDelta);
        BBModel model = BBModelLoader.MODELS.get(getModelId());
        float health = entity.getHealth(); // tinted red as health drops
        if (model != null) BBModelRenderer.renderModel(model, ms, buf, light, time, entity, getHandler(entity), health * 0.6f + 0.4f, health * 0.4f + 0.6f, health * 0.4f + 0.6f, 1);
        if (!(entity instanceof InventoryVehicleEntity vehicle)) return;
        for (List<Weapon> weapons : vehicle.getWeapons().values()) {
            for (Weapon weapon : weapons) {
                WeaponRenderer<Weapon> renderer = WeaponRendererRegistry.get(weapon);
                if (renderer != null) renderer.render(entity, weapon, ms, buf, light, tickDelta);
            }
        }
    }
}
