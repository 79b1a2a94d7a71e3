package net.weltatra.ia_steampunked.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import immersive_aircraft.client.render.entity.renderer.utils.BBModelRenderer;
import immersive_aircraft.client.render.entity.renderer.utils.DeferredRenderBuffer;
import immersive_aircraft.client.render.entity.renderer.utils.ModelPartRenderHandler;
import immersive_aircraft.entity.EngineVehicle;
import immersive_aircraft.entity.InventoryVehicleEntity;
import immersive_aircraft.entity.VehicleEntity;
import immersive_aircraft.entity.inventory.VehicleInventoryDescription;
import immersive_aircraft.resources.BBModelLoader;
import immersive_aircraft.resources.bbmodel.BBAnimationVariables;
import immersive_aircraft.resources.bbmodel.BBModel;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.client.OrnamentPositions;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.item.DashOrnamentItem;

import org.joml.Vector3f;

/**
 * Renders a {@link DashOrnamentItem} as a swinging 3D ornament on a vehicle.
 * {@link #renderOnVehicle} handles inventory vehicles other than the Buzzard,
 * placing the ornament from {@link OrnamentPositions} and keeping a spring per
 * vehicle for the swing. The swing is passed to the model through the
 * {@code steam_orn_x}/{@code steam_orn_z} animation variables.
 */
public final class OrnamentRenderer {
	public static final Identifier MODEL = Steampunked.locate("dash_ornament");

	/** Faces using this texture are drawn with the ornament item's own texture instead. */
	private static final Identifier BASE_TEXTURE = Steampunked.locate("textures/entity/ornament/kiwi.png");

	private static final Map<Identifier, ModelPartRenderHandler<VehicleEntity>> HANDLERS = new HashMap<>();

	private OrnamentRenderer() {
	}

	/**
	 * Per-vehicle damped spring for the swing, updated once per tick.
	 * Forward and sideways acceleration kick the two axes, a running engine
	 * adds a small wobble, and both angles are clamped to +-35.
	 */
	private static final class Spring {
		float x;
		float xo;
		float z;
		float zo;
		float velX;
		float velZ;
		int lastTick = Integer.MIN_VALUE;
		Vec3 lastVelocity = Vec3.ZERO;

		void update(VehicleEntity vehicle) {
			// Several frames can share one tick. This guard advances the spring only once per
			// tick.
			if (vehicle.tickCount == lastTick) {
				return;
			}
			boolean first = lastTick == Integer.MIN_VALUE;
			lastTick = vehicle.tickCount;
			Vec3 velocity = vehicle.position().subtract(vehicle.xo, vehicle.yo, vehicle.zo);
			// The first update has no previous velocity, so acceleration is taken as zero. This
			// avoids a jolt when the ornament first appears.
			Vec3 acceleration = first ? Vec3.ZERO : velocity.subtract(lastVelocity);
			lastVelocity = velocity;
			Vector3f forward = vehicle.getForwardDirection();
			Vector3f right = vehicle.getRightDirection();
			// Dot products project acceleration onto the vehicle's forward and right axes.
			float accForward = (float) (acceleration.x * forward.x() + acceleration.y * forward.y() + acceleration.z * forward.z());
			float accSide = (float) (acceleration.x * right.x() + acceleration.y * right.y() + acceleration.z * right.z());
			xo = x;
			zo = z;
			// The 0.22 term is the restoring force, 0.10 is damping and 600 scales the small
			// per-tick acceleration into degrees. Forward and side acceleration push with opposite
			// signs.
			velX += -0.22F * x - 0.10F * velX - accForward * 600F;
			velZ += -0.22F * z - 0.10F * velZ + accSide * 600F;
			// A small wobble scaled by engine power.
			if (vehicle instanceof EngineVehicle engine) {
				velX += engine.getEnginePower() * 0.4F * Mth.sin(vehicle.tickCount * 2F);
			}
			// Clamping stops the position only. velX and velZ are not reset, so the ornament can
			// rest against the limit while velocity builds up.
			x = Mth.clamp(x + velX, -35F, 35F);
			z = Mth.clamp(z + velZ, -35F, 35F);
		}
	}

	/**
	 * Weak keys let a vehicle's spring be collected once the vehicle itself is gone.
	 */
	private static final Map<VehicleEntity, Spring> SPRINGS = new WeakHashMap<>();

	/**
	 * Renders the ornament fitted in a vehicle's upgrade slots, if any.
	 * Vehicles without an ornament or without a configured position draw nothing.
	 */
	public static void renderOnVehicle(VehicleEntity vehicle, float tickDelta, PoseStack ms, DeferredRenderBuffer buffer, int light) {
		// The Buzzard draws its ornament in BuzzardRenderer.renderLocal.
		if (!(vehicle instanceof BuzzardEntity)) {
			if (vehicle instanceof InventoryVehicleEntity inventoryVehicle) {
				DashOrnamentItem ornament = findOrnament(inventoryVehicle);
				if (ornament == null) {
					// Removing the ornament drops its spring, so refitting one starts again from
					// rest.
					SPRINGS.remove(vehicle);
				} else {
					OrnamentPositions.Position position = OrnamentPositions.get(vehicle);
					if (position == null) {
						// A vehicle with no configured position gets no spring and draws nothing.
						return;
					}
					Spring spring = SPRINGS.computeIfAbsent(vehicle, v -> new Spring());
					spring.update(vehicle);
					render(vehicle, ornament, position.x(), position.y(), position.z(), position.yaw(), position.scale(),
							Mth.lerp(tickDelta, spring.xo, spring.x), Mth.lerp(tickDelta, spring.zo, spring.z),
							tickDelta, ms, buffer, light);
				}
			}
		}
	}

	private static DashOrnamentItem findOrnament(InventoryVehicleEntity vehicle) {
		// Only the first ornament found in the upgrade slots is drawn.
		for (ItemStack stack : vehicle.getSlots(VehicleInventoryDescription.UPGRADE)) {
			if (stack.getItem() instanceof DashOrnamentItem item) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Renders one ornament at the given position, yaw and scale. The swing
	 * ({@code swingX}/{@code swingZ}) is written to the {@code steam_orn_x}/
	 * {@code steam_orn_z} animation variables before the model is drawn.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void render(VehicleEntity vehicle, DashOrnamentItem ornament, float x, float y, float z, float yaw, float scale, float swingX, float swingZ, float tickDelta, PoseStack matrixStack, DeferredRenderBuffer vcp, int light) {
		BBModel model = BBModelLoader.MODELS.get(MODEL);
		if (model != null) {
			// The swing values are set globally just before renderModel reads them. They must be
			// written right before this draw, because the next ornament overwrites them.
			BBAnimationVariables.set("steam_orn_x", swingX);
			BBAnimationVariables.set("steam_orn_z", swingZ);
			// Game time is wrapped at 24000 ticks to keep the float precise, then turned into
			// seconds at 20 ticks per second. This means animations jump once per wrap.
			float time = (vehicle.level().getGameTime() % 24000L + tickDelta) / 20F;
			matrixStack.pushPose();
			matrixStack.translate(x, y, z);
			matrixStack.mulPose(Axis.YP.rotationDegrees(yaw));
			if (scale != 1.0F) {
				matrixStack.scale(scale, scale, scale);
			}
			// One handler is cached per ornament texture. The lambda captures that texture, so
			// entries must stay keyed by getTexture().
			ModelPartRenderHandler<VehicleEntity> linkedModel = HANDLERS.computeIfAbsent(ornament.getTexture(), texture -> new ModelPartRenderHandler<VehicleEntity>()
				.vertexConsumerProvider((provider, m, o) -> provider.getBuffer(RenderTypes.entityCutout(o.texture.location.equals(BASE_TEXTURE)
					? texture
					: o.texture.location))));
			BBModelRenderer.renderModel(model, matrixStack, vcp, light, time, vehicle, linkedModel, 1F, 1F, 1F, 1F);
			matrixStack.popPose();
		}
	}
}
