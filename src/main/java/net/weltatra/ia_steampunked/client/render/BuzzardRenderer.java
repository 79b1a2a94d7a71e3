package net.weltatra.ia_steampunked.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import immersive_aircraft.client.render.entity.renderer.AircraftEntityRenderer;
import immersive_aircraft.client.render.entity.renderer.utils.BBModelRenderer;
import immersive_aircraft.client.render.entity.renderer.utils.DeferredRenderBuffer;
import immersive_aircraft.client.render.entity.renderer.utils.ModelPartRenderHandler;
import immersive_aircraft.client.render.entity.renderer.utils.ModelPartRenderer;
import immersive_aircraft.entity.AircraftEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.client.util.LightUtil;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.entity.Paint;
import net.weltatra.ia_steampunked.entity.RearBay;
import net.weltatra.ia_steampunked.item.DashOrnamentItem;

/**
 * Paint- and state-aware renderer for the buzzard.
 *
 * Faces using the base texture are drawn with the
 * {@linkplain #getBodyTexture painted body texture}, and:
 *
 * <ul>
 *   <li><b>Upgrades</b> &mdash; rear bay, cab, turbo, pontoons, wheels and the
 *   boiler adapter are shown only when fitted.</li>
 *   <li><b>Glow</b> &mdash; the blaze glow is always full-bright; the lava glows
 *   are full-bright while {@link BuzzardEntity#getFuelLevel() fuel} is left.</li>
 *   <li><b>Damage</b> &mdash; parts darken with
 *   {@link BuzzardEntity#getHealth() health}. At or below
 *   {@value #BURNT_THRESHOLD} health the body uses the burnt texture.</li>
 *   <li><b>Propeller</b> &mdash; the blades fade out and a motion-blur disc
 *   fades in as engine power builds.</li>
 *   <li><b>Ornament</b> &mdash; a fitted dash ornament is drawn on the dashboard.</li>
 * </ul>
 */
public class BuzzardRenderer extends AircraftEntityRenderer<BuzzardEntity> {
	private static final Identifier MODEL = Steampunked.locate("buzzard");
	private static final Identifier BASE_TEXTURE = Steampunked.locate("textures/entity/buzzard/buzzard_white.png");
	private static final Identifier BURNT_TEXTURE = Steampunked.locate("textures/entity/buzzard/buzzard_burnt.png");

	/** Health at or below which the burnt texture is used. */
	public static final float BURNT_THRESHOLD = 0.2F;

	/** Where the dash ornament sits on the model. */
	private static final float ORNAMENT_X = -0.375F;
	private static final float ORNAMENT_Y = 2.875F;
	private static final float ORNAMENT_Z = 1.03125F;

	/** Engine power range over which the blades hand off to the blur disc, and the disc's top alpha. */
	private static final float BLUR_START = 0.35F;
	private static final float BLUR_FULL = 0.75F;
	private static final float BLUR_MAX_ALPHA = 0.6F;

	private final Map<Identifier, ModelPartRenderHandler<BuzzardEntity>> handlers = new HashMap<>();
	private static final ModelPartRenderHandler<BuzzardEntity> TRANSLUCENT = new ModelPartRenderHandler<BuzzardEntity>()
		.vertexConsumerProvider((provider, model, o) -> provider.getBuffer(RenderTypes.entityTranslucent(o.texture.location)));

	public BuzzardRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.shadowRadius = 1.4F;
	}

	@Override
	protected Identifier getModelId() {
		return MODEL;
	}

	/** Body texture for a paint, by its id. */
	public static Identifier getBodyTexture(Paint paint) {
		return Steampunked.locate("textures/entity/buzzard/buzzard_" + paint.id() + ".png");
	}

	@Override
	protected ModelPartRenderHandler<BuzzardEntity> getModel(AircraftEntity buzzard) {
		// The burnt texture takes priority over the paint whenever health is at or below
		// BURNT_THRESHOLD.
		Identifier texture = ((BuzzardEntity) buzzard).getHealth() <= BURNT_THRESHOLD ? BURNT_TEXTURE : getBodyTexture(((BuzzardEntity) buzzard).getPaint());
		// One handler is cached per texture, so each paint and the burnt state builds its handler
		// once. The map only grows, by one entry per distinct texture seen.
		return handlers.computeIfAbsent(texture, BuzzardRenderer::createHandler);
	}

	private static ModelPartRenderHandler<BuzzardEntity> createHandler(Identifier texture) {
		// Only faces textured with BASE_TEXTURE are swapped to the chosen body texture. Faces with
		// any other texture keep their own.
		ModelPartRenderHandler<BuzzardEntity> translucent = new ModelPartRenderHandler<BuzzardEntity>()
			.vertexConsumerProvider((provider, model, o) -> provider.getBuffer(RenderTypes.entityTranslucent(o.texture.location.equals(BASE_TEXTURE) ? texture : o.texture.location)));
		return new ModelPartRenderHandler<BuzzardEntity>()
			.vertexConsumerProvider((provider, model, o) -> provider.getBuffer(RenderTypes.entityCutout(o.texture.location.equals(BASE_TEXTURE)
				? texture
				: o.texture.location)))
			.add("upgrade_seat", visibleIf(buzzard -> buzzard.getRearBay() == RearBay.EXTRA_SEAT))
			.add("upgrade_fuel", visibleIf(buzzard -> buzzard.getRearBay() == RearBay.LAVA_TANK))
			.add("upgrade_storage", visibleIf(buzzard -> buzzard.getRearBay() == RearBay.STORAGE_CRATE))
			.add("upgrade_cab", visibleIf(BuzzardEntity::hasClosedCab))
			.add("upgrade_cab_door", visibleIf(BuzzardEntity::hasClosedCab))
			.add("upgrade_turbo", visibleIf(BuzzardEntity::hasTurbo))
			.add("upgrade_pontoons", visibleIf(BuzzardEntity::hasPontoons))
			// Wheels are hidden while pontoons are fitted.
			.add("wheel_l", visibleIf(buzzard -> !buzzard.hasPontoons()))
			.add("wheel_r", visibleIf(buzzard -> !buzzard.hasPontoons()))
			.add("boiler_adapter", visibleIf(BuzzardEntity::hasTopWeapon))
			.add("blaze_glow", glow(buzzard -> true, false))
			.add("lava_glow", glow(buzzard -> buzzard.getFuelLevel() > 0, false))
			.add("turbo_lava_glow", glow(buzzard -> buzzard.getFuelLevel() > 0, false))
			.add("propeller_blades", (model, object, vcp, buzzard, ms, light, time, handler) -> {
				float alpha = bladeAlpha(buzzard.getEnginePower());
				if (alpha > 0) {
					float[] tint = tint(buzzard);
					// Blades at full alpha use the normal cutout handler. During the fade they
					// switch to the translucent one so partial alpha blends.
					BBModelRenderer.renderObjectInner(model, object, ms, vcp, light, time, buzzard, alpha >= 1 ? handler : translucent, tint[0], tint[1], tint[2], alpha);
				}
			})
			.add("propeller_blur", (model, object, vcp, buzzard, ms, light, time, handler) -> {
				float alpha = blurAlpha(buzzard.getEnginePower());
				if (alpha > 0) {
					float[] tint = tint(buzzard);
					BBModelRenderer.renderObjectInner(model, object, ms, vcp, light, time, buzzard, TRANSLUCENT, tint[0], tint[1], tint[2], alpha);
				}
			});
	}

	/** Draws a group only while the predicate holds. */
	private static ModelPartRenderer.RenderConsumer<BuzzardEntity> visibleIf(Predicate<BuzzardEntity> predicate) {
		return (model, object, vcp, buzzard, ms, light, time, handler) -> {
			if (predicate.test(buzzard)) {
				float[] tint = tint(buzzard);
				BBModelRenderer.renderObjectInner(model, object, ms, vcp, light, time, buzzard, handler, tint[0], tint[1], tint[2], 1);
			}
		};
	}

	/** Full-bright while lit; otherwise hidden, or drawn at half the damage tint if {@code dimWhenOff}. */
	private static ModelPartRenderer.RenderConsumer<BuzzardEntity> glow(Predicate<BuzzardEntity> lit, boolean dimWhenOff) {
		return (model, object, vcp, buzzard, ms, light, time, handler) -> {
			float[] tint = tint(buzzard);
			if (lit.test(buzzard)) {
				// Lit glows ignore both world light and the damage tint.
				BBModelRenderer.renderObjectInner(model, object, ms, vcp, LightUtil.FULL_BRIGHT, time, buzzard, handler, 1, 1, 1, 1);
			} else if (dimWhenOff) {
				BBModelRenderer.renderObjectInner(model, object, ms, vcp, light, time, buzzard, handler, tint[0] * 0.5f, tint[1] * 0.5f, tint[2] * 0.5f, 1);
			}
		};
	}

	/** Colour multipliers that darken as health drops. */
	private static float[] tint(BuzzardEntity buzzard) {
		float health = buzzard.getHealth();
		// Health is read as a 0 to 1 fraction here. At 1 the tint is white. At 0 it is (0.4, 0.6,
		// 0.6), which leaves red darkest.
		return new float[]{health * 0.6F + 0.4F, health * 0.4F + 0.6F, health * 0.4F + 0.6F};
	}

	private static float bladeAlpha(float enginePower) {
		if (enginePower <= BLUR_START) {
			return 1;
		}
		if (enginePower >= BLUR_FULL) {
			return 0;
		}
		// The blades fade linearly across 0.35 to 0.75 power. At 0.55 the blade alpha is 0.5.
		return 1 - (enginePower - BLUR_START) / (BLUR_FULL - BLUR_START);
	}

	private static float blurAlpha(float enginePower) {
		if (enginePower <= BLUR_START) {
			return 0;
		}
		if (enginePower >= BLUR_FULL) {
			return BLUR_MAX_ALPHA;
		}
		// This mirrors bladeAlpha but tops out at BLUR_MAX_ALPHA. At 0.55 power the blur alpha is
		// 0.3.
		return (enginePower - BLUR_START) / (BLUR_FULL - BLUR_START) * BLUR_MAX_ALPHA;
	}

	@Override
	public void renderLocal(BuzzardEntity buzzard, float yaw, float tickDelta, PoseStack ms, PoseStack.Pose entry, DeferredRenderBuffer buffer, int light) {
		super.renderLocal(buzzard, yaw, tickDelta, ms, entry, buffer, light);
		if (buzzard.getOrnament().getItem() instanceof DashOrnamentItem ornament) {
			// The swing angles are interpolated between the entity's previous and current ornament
			// values. This keeps the motion smooth between ticks.
			OrnamentRenderer.render(buzzard, ornament, ORNAMENT_X, ORNAMENT_Y, ORNAMENT_Z, -5 - 9, 1.0F,
				Mth.lerp(tickDelta, buzzard.ornamentXO, buzzard.ornamentX),
				Mth.lerp(tickDelta, buzzard.ornamentZO, buzzard.ornamentZ),
				tickDelta, ms, buffer, light);
		}
	}
}
