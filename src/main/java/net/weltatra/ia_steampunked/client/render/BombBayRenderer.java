/*
 * Draws a vehicle weapon's bomb bay model once per render call. It looks up the loaded model,
 * moves the pose to the weapon's mount, lets the weapon set its animation variables, then draws
 * through a handler that overrides only the bomb group. The pose is pushed and popped around this
 * work.
 */
package net.weltatra.ia_steampunked.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import immersive_aircraft.client.render.entity.renderer.utils.BBModelRenderer;
import immersive_aircraft.client.render.entity.renderer.utils.DeferredRenderBuffer;
import immersive_aircraft.client.render.entity.renderer.utils.ModelPartRenderHandler;
import immersive_aircraft.client.render.entity.weaponRenderer.WeaponRenderer;
import immersive_aircraft.entity.VehicleEntity;
import immersive_aircraft.entity.weapon.Weapon;
import immersive_aircraft.resources.BBModelLoader;
import immersive_aircraft.resources.bbmodel.BBModel;

import net.minecraft.resources.Identifier;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.entity.weapon.BrassBombBay;

/**
 * Renders the {@code buzzard_bomb_bay} model at the weapon's mount. The
 * {@code bomb} group is hidden while a {@link BrassBombBay} is not loaded
 * (see {@link BrassBombBay#isLoaded}).
 */
public class BombBayRenderer extends WeaponRenderer<Weapon> {

	private static final Identifier MODEL = Steampunked.locate("buzzard_bomb_bay");

	@Override
	protected Identifier getModelId() {
		return MODEL;
	}

	@Override
	public <T extends VehicleEntity> void render(T entity, Weapon weapon, PoseStack matrixStack, DeferredRenderBuffer vertexConsumerProvider, int light, float time) {
		BBModel model = BBModelLoader.MODELS.get(MODEL);
		// With no loaded model nothing is drawn, and because no pose has been pushed yet,
		// returning here needs no pop.
		if (model == null) {
			return;
		}
		matrixStack.pushPose();
		matrixStack.mulPose(weapon.getMount().transform());
		// This runs before renderModel, so any variables it sets are in place when the model is
		// drawn.
		weapon.setAnimationVariables(entity, time);
		// Weapons other than a brass bomb bay always show the bomb.
		final boolean bayLoaded = !(weapon instanceof BrassBombBay bay) || bay.isLoaded();
		// A new handler is built on each call so the lambda captures this frame's bayLoaded value.
		ModelPartRenderHandler<T> linkedModel = new ModelPartRenderHandler<T>()
			.add("bomb", (m, obj, vcp, e, ms, l, tm, rh) -> {
				if (bayLoaded) {
					// Draws the bomb untinted and fully opaque, like the rest of the model.
					BBModelRenderer.renderObjectInner(m, obj, ms, vcp, l, tm, e, rh, 1, 1, 1, 1);
				}
			});
		BBModelRenderer.renderModel(model, matrixStack, vertexConsumerProvider, light, time, entity, linkedModel, 1, 1, 1, 1);
		// Undoes the mount transform pushed above. Without it, anything drawn after this weapon
		// would inherit the offset.
		matrixStack.popPose();
	}
}
