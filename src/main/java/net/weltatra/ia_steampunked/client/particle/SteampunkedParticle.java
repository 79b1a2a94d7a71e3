package net.weltatra.ia_steampunked.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.weltatra.ia_steampunked.client.effect.SteampunkedCasings;
import net.weltatra.ia_steampunked.client.util.LightUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Configurable quad particle. Each preset sets size over life, lifetime range,
 * alpha fade, motion, light, sprite animation, tint and render layer.
 */
public class SteampunkedParticle extends SingleQuadParticle {
	/**
	 * Field order is the constructor order used by the presets below. A positive gravity pulls
	 * down and a negative one makes the particle rise. Friction is the velocity kept each tick.
	 */
	public record Settings(float startSize, float endSize, int minLife, int maxLife,
						   float startAlpha, boolean fadeAlpha, float gravity,
						   float friction, boolean emissive, boolean animated,
						   boolean physics, float red, float green, float blue,
						   boolean translucent) {
	}

	// Steam grows from a tight puff, rises slowly and fades linearly over its life.
	public static final Settings STEAM = new Settings(0.25F, 1.6F, 45, 75, 0.7F, true, -0.01F, 0.92F, false, true, false, 1.0F, 1.0F, 1.0F, true);
	// Darker, shorter-lived smoke.
	public static final Settings EXHAUST = new Settings(0.2F, 1.1F, 25, 40, 0.6F, true, -0.008F, 0.9F, false, true, false, 0.85F, 0.84F, 0.82F, true);
	// Bright burner flame: small, fast, glowing.
	public static final Settings BURNER_FLAME = new Settings(0.22F, 0.12F, 5, 8, 1.0F, false, 0.0F, 0.5F, true, true, false, 1.0F, 1.0F, 1.0F, false);
	// Muzzle flash: a glowing random sprite that shrinks away within a few ticks.
	public static final Settings MUZZLE_FLASH = new Settings(0.55F, 0.05F, 2, 3, 1.0F, false, 0.0F, 0.5F, true, false, false, 1.0F, 1.0F, 1.0F, false);
	// Shell casing, falling with collision.
	public static final Settings CASING = new Settings(0.15F, 0.15F, 30, 40, 1.0F, false, 0.9F, 0.98F, false, false, true, 1.0F, 1.0F, 1.0F, false);
	// Big, glowing, expanding explosion sprite.
	public static final Settings BANG = new Settings(2.4F, 3.2F, 8, 12, 1.0F, false, -0.01F, 0.8F, true, true, false, 1.0F, 1.0F, 1.0F, false);
	// Large, long-lived translucent grey smoke.
	public static final Settings SMOKE_CLUSTER = new Settings(2.5F, 5.5F, 90, 140, 0.8F, true, -0.004F, 0.96F, false, false, false, 0.55F, 0.53F, 0.5F, true);
	// Short-lived splash puffs that fall and collide.
	public static final Settings SPLASH = new Settings(0.35F, 0.5F, 8, 12, 0.9F, false, 0.6F, 0.95F, false, true, true, 1.0F, 1.0F, 1.0F, true);

	private final SpriteSet sprites;
	private final Settings settings;

	protected SteampunkedParticle(ClientLevel level, double x, double y, double z, double velX, double velY, double velZ, SpriteSet sprites, Settings settings) {
		super(level, x, y, z, velX, velY, velZ, sprites.first());
		this.sprites = sprites;
		this.settings = settings;
		// The velocity given by the caller is written back here. This keeps exactly the spawn
		// motion, whatever the superclass constructor did to it.
		this.xd = velX;
		this.yd = velY;
		this.zd = velZ;
		// Lifetime is picked uniformly from minLife to maxLife inclusive, so MUZZLE_FLASH lives 2
		// or 3 ticks. When maxLife is not above minLife it is exactly minLife, which also keeps
		// nextInt from getting a bound of zero or less.
		this.lifetime = settings.minLife + (settings.maxLife > settings.minLife ? random.nextInt(settings.maxLife - settings.minLife + 1) : 0);
		this.gravity = settings.gravity;
		this.friction = settings.friction;
		this.hasPhysics = settings.physics;
		this.quadSize = settings.startSize;
		this.alpha = settings.startAlpha;
		// A shade from 0.9 to 1.0 scales all three channels equally. Neighbouring particles then
		// differ in brightness but keep the preset's hue.
		float shade = 0.9F + random.nextFloat() * 0.1F;
		this.rCol = settings.red * shade;
		this.gCol = settings.green * shade;
		this.bCol = settings.blue * shade;
		// A random starting roll stops repeated puffs from lining up. oRoll matches it so the
		// first frame does not spin in from zero.
		this.roll = random.nextFloat() * ((float) Math.PI * 2F);
		this.oRoll = this.roll;
		if (settings.animated) {
			setSpriteFromAge(sprites);
		} else {
			setSprite(sprites.get(random));
		}
	}

	@Override
	public void tick() {
		// The superclass tick ages the particle, moves it and may remove it. Everything below
		// assumes the particle is still alive.
		super.tick();
		if (removed) {
			return;
		}
		// t goes from 0 at birth toward 1 at death. With STEAM and t = 0.5 the size is 0.925 and
		// the alpha is 0.35.
		float t = age / (float) lifetime;
		quadSize = Mth.lerp(t, settings.startSize, settings.endSize);
		if (settings.fadeAlpha) {
			// Without fadeAlpha, alpha stays at startAlpha for the whole life.
			alpha = settings.startAlpha * (1.0F - t);
		}
		if (settings.animated) {
			setSpriteFromAge(sprites);
		}
	}

	@NotNull
	@Override
	protected Layer getLayer() {
		return settings.translucent ? Layer.TRANSLUCENT : Layer.OPAQUE;
	}

	@Override
	protected int getLightCoords(float partialTick) {
		// Emissive presets get full block and sky light, so they glow in the dark.
		return settings.emissive ? LightUtil.FULL_BRIGHT : super.getLightCoords(partialTick);
	}

	public static class Provider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;
		private final Settings settings;

		public Provider(SpriteSet sprites, Settings settings) {
			this.sprites = sprites;
			this.settings = settings;
		}

		@Override
		public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double velX, double velY, double velZ, @NotNull RandomSource random) {
			// Casings are created by SteampunkedCasings when it can; otherwise
			// fall back to the flat quad sprite below.
			if (settings == SteampunkedParticle.CASING) {
				// SteampunkedCasings may return null. In that case the flat CASING sprite is built
				// instead. The check compares references, so only the CASING constant itself takes
				// this path, not an equal Settings.
				Particle casing = SteampunkedCasings.create(level, x, y, z, velX, velY, velZ);
				if (casing != null) {
					return casing;
				}
			}
			return new SteampunkedParticle(level, x, y, z, velX, velY, velZ, sprites, settings);
		}
	}
}
