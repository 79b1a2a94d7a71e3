package net.weltatra.ia_steampunked.client.effect;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Factory for the cartridge-casing ejection particle: a tumbling
 * {@link CasingParticle} showing the casing atlas sprite.
 */
public final class SteampunkedCasings {

   public static final float CASING_SCALE = 1.5F;

   private SteampunkedCasings() {
   }

   /**
    * Produces the ejection particle to spawn at {@code (x,y,z)} with the
    * given initial velocity. Returns null if the sprite isn't registered,
    * so callers can fall back to their own particle.
    */
   public static Particle create(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
      TextureAtlasSprite sprite = EffectSprites.get("ia_steampunked:casing762");
      if (sprite == null) {
         // Callers must handle null, which occurs when the casing sprite is not in the atlas.
         return null;
      }
      RandomSource random = level.getRandom();
      // Random initial orientation around all three axes.
      Quaternionf baseRotation = new Quaternionf().rotateXYZ(
            random.nextFloat() * (float) Math.PI * 2.0F,
            random.nextFloat() * (float) Math.PI * 2.0F,
            random.nextFloat() * (float) Math.PI * 2.0F);
      // Spin about the local X axis by a random 15–30° step in the negative direction.
      float spinStep = (float) Math.toRadians(-(15.0D + random.nextFloat() * 15.0D));
      CasingParticle particle = new CasingParticle(
            level, x, y, z, sprite, CASING_SCALE,
            baseRotation, new Vector3f(1.0F, 0.0F, 0.0F), spinStep);
      // Acceleration of -0.036 on Y acts as gravity, and physics(true, true) makes the casing
      // collide and stop on the ground.
      particle.velocity(new Vec3(vx, vy, vz))
            .life(50)
            .size(1.0F, -1.0F, 25)
            .alpha(1.0F, -1.0F, 25)
            .motion(0.98F, 0.0F, -0.036F, 0.0F)
            .physics(true, true);
      return particle;
   }
}
