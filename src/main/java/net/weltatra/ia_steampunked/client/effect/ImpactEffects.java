/*
 * Spawns client-side particle effects for bullet and bomb impacts, driven by two JSON effect lists
 * that are loaded lazily and cached in the singleton. An impact arrives through onImpact, hops to
 * the client thread, and is checked against the camera distance. It is then turned into a hit type
 * (block, entity, fluid) plus a material token. spawnAll filters the chosen file's entries by
 * those two values, and spawn builds a local frame from the surface normal to place, move and
 * orient each particle. The cached sets and one RandomSource are shared by every impact, and
 * clearCache forces both files to be re-read on the next use.
 */
package net.weltatra.ia_steampunked.client.effect;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.effect.ClientEffectHooks;
import net.weltatra.ia_steampunked.network.s2c.BulletImpactMessage;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Spawns the configured bullet / bomb impact effects on the client, read from
 * {@code effects/bullet_impact.json} and {@code effects/bomb_impact.json}.
 * Each impact selects the file for its effect type and then walks the entries
 * whose {@code hit} / {@code material} match the struck surface, spawning each
 * via {@link EffectParticle}. {@link #onImpact} queues onto the client thread.
 */
public final class ImpactEffects implements ClientEffectHooks.BulletImpactListener {

   /**
    * The constructor is private, so this is the only instance; the cached sets and random source
    * live on it.
    */
   public static final ImpactEffects INSTANCE = new ImpactEffects();

   /**
    * Compared against the squared camera distance, so 256 blocks becomes a limit of 65536.
    */
   private static final double BULLET_EFFECT_DISTANCE = 256.0D;
   private static final double BOMB_EFFECT_DISTANCE = 512.0D;

   /**
    * One raw entry from the JSON files. Missing fields fall back to the
    * defaults below. Colour lists are pre-parsed to [r,g,b] floats in 0–1.
    */
   private static final class Spec {
      /**
       * Set by parse, defaulting to "block"; hitMatches compares it with "block", "entity" or
       * "fluid", and "any" covers only the first two.
       */
      String hit;
      /**
       * An empty set accepts every material; entity impacts pass "" as their material, so they
       * reach only entries with no material filter.
       */
      Set<String> material = Set.of();
      /**
       * Checked after material, so a token in both sets is excluded.
       */
      Set<String> notMaterial = Set.of();
      String type;          // "generic" | "break"
      boolean facing;       // orientation "facing" vs "world"
      boolean decal;
      /**
       * Number of particles per matching impact; zero or a negative value spawns none.
       */
      int quantity = 1;
      int duration = 20;
      float scale = 1.0f;
      /**
       * A negative value means no target size, and spawn passes -1 through unscaled instead of
       * multiplying it by the size unit.
       */
      float toScale = -1.0f;
      int fadeOutScaleTime = 0;
      float transparency = 1.0f;
      /**
       * Only negative when the key is absent, because parse clamps any given value to at least
       * zero.
       */
      float toTransparency = -1.0f;
      int fadeOutTransparencyTime = 0;
      boolean bright = false;
      float[][] colors = null; // null = white
      boolean useBlockColor = false;
      float[] pos = {0, 0, 0};            // local offset
      float[] spread = {0, 0, 0};         // random spread added to the initial velocity
      /**
       * Multiplied by 0.1 times motionScale in spawn, so a configured 5 becomes 0.5 per tick when
       * motionScale is 1.
       */
      float[] velocity = {0, 0, 0};       // local initial velocity
      float[] acceleration = {0, 0, 0};
      boolean stopsOnGround = false;
      boolean collide = true;
      float[] rot = null;                 // null = (-90, 0, 0)
      float[] rotationRandom = {0, 0, 0}; // local rotation spread
      List<Identifier> textures = List.of();
      /**
       * Passed as the first argument of motion(), alongside the acceleration vector.
       */
      float drag = 0.96f;
      /**
       * Marks entries that are limited by EffectParticle's long-smoke quota and counted towards it
       * once spawned.
       */
      boolean longSmoke = false;
      /**
       * Multiplies the file-wide size unit, so a size unit of 0.5 with a multiplier of 2 and a
       * scale of 1.5 gives a start size of 1.5.
       */
      float sizeMultiplier = 1.0f;
   }

   /**
    * Per-file settings: the parsed entries plus the scale factors that apply to all of them.
    */
   private static final class EffectSet {
      List<Spec> specs = List.of();
      float sizeUnit = 1.0f;
      /**
       * Used instead of sizeUnit for "break" entries; load defaults it to sizeUnit when the key is
       * absent.
       */
      float breakSizeUnit = 1.0f;
      /**
       * Scales both the spawn offset and the velocity of every entry in the file.
       */
      float motionScale = 1.0f;
   }

   /**
    * Null means not loaded yet; a failed or missing file is cached as an empty set, so it is not
    * retried until clearCache.
    */
   private EffectSet bulletSet = null;
   private EffectSet bombSet = null;
   /**
    * Shared across all spawns for texture, colour, spread and spin choices.
    */
   private final RandomSource random = RandomSource.create();

   private ImpactEffects() {
   }

   // -----------------------------------------------------------------------
   // Impact entry point (ClientEffectHooks.BulletImpactListener)
   // -----------------------------------------------------------------------

   @Override
   public void onImpact(int effect, int kind, Vec3 location, float nx, float ny, float nz,
         BlockPos blockPos, int blockStateId) {
      Minecraft mc = Minecraft.getInstance();
      // The normal is wrapped in a fresh Vector3f here because handleImpact normalizes it in
      // place.
      mc.execute(() -> this.handleImpact(effect, kind, location, new Vector3f(nx, ny, nz), blockPos, blockStateId));
   }

   private void handleImpact(int effect, int kind, Vec3 location, Vector3f normal,
         BlockPos blockPos, int blockStateId) {
      // No level means no world is loaded, so there is nowhere to add particles.
      ClientLevel level = Minecraft.getInstance().level;
      if (level == null) {
         return;
      }
      // Any effect other than EFFECT_BOMB is treated as a bullet impact.
      boolean bomb = effect == BulletImpactMessage.EFFECT_BOMB;
      // Bombs use the wider limit, so a bomb 300 blocks from the camera still shows while a bullet
      // there is dropped.
      if (isTooFar(location, bomb ? BOMB_EFFECT_DISTANCE : BULLET_EFFECT_DISTANCE)) {
         return;
      }

      // The file is loaded on first use here, on the client thread.
      EffectSet set = bomb ? this.getBombSet() : this.getBulletSet();

      // Guard against a degenerate (zero) normal.
      if (normal.lengthSquared() < 1.0E-8f) {
         normal.set(0.0f, 1.0f, 0.0f);
      }
      // Every axis and decal basis in spawn assumes a unit-length normal.
      normal.normalize();

      switch (kind) {
         case BulletImpactMessage.KIND_BLOCK: {
            // The state id sent with the impact is tried first; air sends it to the block at the
            // position, and if that is also air the impact is dropped.
            BlockState state = Block.stateById(blockStateId);
            if (state.isAir()) {
               // Fall back to the block at the impact position.
               state = level.getBlockState(blockPos);
            }
            if (state.isAir()) {
               return; // nothing valid to effect
            }
            // Packed RGB map colour, used only by entries with useBlockColor to tint their
            // particles.
            int tint = state.getMapColor(level, blockPos).col;
            // The material token comes from classify, so entries can filter on tokens such as
            // "stone" or "wood".
            this.spawnAll(set, level, "block", classify(state), location, normal, state, tint);
            break;
         }
         case BulletImpactMessage.KIND_ENTITY:
            // Empty material: only entries without a material filter match.
            this.spawnAll(set, level, "entity", "", location, normal, null, 0xFFFFFF);
            break;
         case BulletImpactMessage.KIND_WATER:
            if (bomb) {
               // Bomb water hits run the block entries too, with a water block state so "break"
               // entries have a block to show and a fixed tint for block-coloured entries, then
               // the fluid entries.
               this.spawnAll(set, level, "block", "water", location, normal, Blocks.WATER.defaultBlockState(), 0x3F76E4);
               this.spawnAll(set, level, "fluid", "water", location, normal, null, 0xFFFFFF);
            } else {
               this.spawnAll(set, level, "fluid", "water", location, normal, null, 0xFFFFFF);
            }
            break;
         case BulletImpactMessage.KIND_LAVA:
            this.spawnAll(set, level, "fluid", "lava", location, normal, null, 0xFFFFFF);
            break;
         // Unknown kinds spawn nothing.
         default:
            break;
      }
   }

   private static boolean isTooFar(Vec3 pos, double maxDistance) {
      Vec3 camera = Minecraft.getInstance().gameRenderer.mainCamera().position();
      // The squared comparison avoids a square root per impact.
      return camera.distanceToSqr(pos) > maxDistance * maxDistance;
   }

   /**
    * Maps a block state to one of the JSON {@code material} tokens, inferred
    * from vanilla's sound type / block tags. The catch-all is {@code "normal"}.
    */
   static String classify(BlockState state) {
      // Checks run in order and the first match wins, so leaves with a grass sound type still
      // classify as "leaves".
      if (state.is(BlockTags.LEAVES)) {
         return "leaves";
      }
      if (state.is(BlockTags.ICE)) {
         return "ice";
      }
      SoundType sound = state.getSoundType();
      if (sound == SoundType.SNOW || sound == SoundType.POWDER_SNOW) {
         return "snow";
      }
      if (sound == SoundType.GLASS) {
         return "glass";
      }
      // Tested before the dirt check, so a block that matches both returns "grass".
      if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.PODZOL) || state.is(Blocks.MYCELIUM)
            || sound == SoundType.GRASS || sound == SoundType.MOSS) {
         return "grass";
      }
      if (state.is(BlockTags.DIRT) || sound == SoundType.ROOTED_DIRT || sound == SoundType.MUD
            || state.is(Blocks.FARMLAND) || state.is(Blocks.DIRT_PATH)) {
         return "dirt";
      }
      if (state.is(Blocks.CLAY) || sound == SoundType.WOOL || sound == SoundType.PACKED_MUD) {
         return "clay";
      }
      if (state.is(BlockTags.SAND) || sound == SoundType.SAND || sound == SoundType.SUSPICIOUS_SAND) {
         return "sand";
      }
      if (sound == SoundType.GRAVEL || sound == SoundType.SUSPICIOUS_GRAVEL) {
         return "gravel";
      }
      if (sound == SoundType.WOOD || sound == SoundType.BAMBOO_WOOD || sound == SoundType.CHERRY_WOOD
            || sound == SoundType.NETHER_WOOD || sound == SoundType.BAMBOO || state.is(BlockTags.LOGS)
            || state.is(BlockTags.PLANKS)) {
         return "wood";
      }
      if (sound == SoundType.METAL || sound == SoundType.ANVIL || sound == SoundType.CHAIN
            || sound == SoundType.COPPER || sound == SoundType.NETHERITE_BLOCK || sound == SoundType.LANTERN) {
         return "metal";
      }
      if (sound == SoundType.STONE || sound == SoundType.DEEPSLATE || sound == SoundType.DEEPSLATE_BRICKS
            || sound == SoundType.POLISHED_DEEPSLATE || sound == SoundType.TUFF || sound == SoundType.CALCITE
            || sound == SoundType.BASALT || sound == SoundType.NETHER_BRICKS) {
         return "stone";
      }
      return "normal";
   }

   private void spawnAll(EffectSet set, ClientLevel level, String hitType, String material,
         Vec3 location, Vector3f normal, BlockState blockState, int blockColor) {
      // Entries are visited in file order, and every entry that passes all three filters spawns.
      for (Spec spec : set.specs) {
         if (!hitMatches(spec.hit, hitType)) {
            continue;
         }
         // With material ["stone"], a "wood" hit skips the entry; with no material list, it passes
         // to the notMaterial check.
         if (!spec.material.isEmpty() && !spec.material.contains(material)) {
            continue;
         }
         if (spec.notMaterial.contains(material)) {
            continue;
         }
         this.spawn(set, level, spec, location, normal, blockState, blockColor);
      }
   }

   private static boolean hitMatches(String filter, String actual) {
      return switch (filter) {
         // "any" leaves out "fluid", so fluid entries must name "fluid" explicitly.
         case "any" -> actual.equals("block") || actual.equals("entity");
         default -> filter.equals(actual);
      };
   }

   // -----------------------------------------------------------------------
   // Spawning
   // -----------------------------------------------------------------------

   private void spawn(EffectSet set, ClientLevel level, Spec spec, Vec3 location,
         Vector3f normal, BlockState blockState, int blockColor) {
      // Facing effects orient on the hit face; world effects stay level.
      Vector3f axisY = spec.facing ? new Vector3f(normal) : new Vector3f(0.0f, 1.0f, 0.0f);
      // The helper vector must not be parallel to axisY or the cross product collapses. For a
      // normal of (0,1,0) it switches to (0,0,1), giving axisX (-1,0,0) and axisZ (0,0,-1).
      Vector3f stableUp = Math.abs(axisY.y()) < 0.99f ? new Vector3f(0.0f, 1.0f, 0.0f) : new Vector3f(0.0f, 0.0f, 1.0f);
      Vector3f axisX = new Vector3f(stableUp).cross(axisY).normalize();
      // Completes an orthonormal frame; local() maps right/up/forward components onto
      // axisX/axisY/axisZ.
      Vector3f axisZ = new Vector3f(axisX).cross(axisY).normalize();

      // Each copy draws its own spread, texture, colour, rotation and spin.
      for (int copy = 0; copy < spec.quantity; copy++) {
         // Quota gate for 'longSmoke' entries.
         if (spec.longSmoke && !EffectParticle.canSpawnLongSmoke()) {
            // Returns instead of continuing, so once the quota is full the remaining copies of
            // this entry are skipped as well.
            return;
         }

         // The offset is scaled by motionScale only, without the 0.1 factor applied to velocity.
         Vector3f offset = this.local(axisX, axisY, axisZ, spec.pos[0], spec.pos[1], spec.pos[2]).mul(set.motionScale);
         double x = location.x + offset.x();
         double y = location.y + offset.y();
         double z = location.z + offset.z();

         // A velocity of (0,2,0) with spread (1,0,0) and motionScale 1 gives a local velocity of
         // (±up to 0.1, 0.2, 0) along the frame axes.
         Vector3f velocity = this.local(axisX, axisY, axisZ,
               spec.velocity[0] + this.spread(spec.spread[0]),
               spec.velocity[1] + this.spread(spec.spread[1]),
               spec.velocity[2] + this.spread(spec.spread[2])).mul(0.1f * set.motionScale);

         // Break entries use breakSizeUnit and all other types use sizeUnit, both times the
         // entry's own multiplier.
         float unit = (spec.type.equals("break") ? set.breakSizeUnit : set.sizeUnit) * spec.sizeMultiplier;
         EffectParticle particle;
         if (spec.type.equals("break")) {
            if (blockState == null) {
               // Entity and non-bomb fluid impacts pass a null state, so "break" entries show
               // nothing for them.
               return; // a block-break entry without a block has nothing to show
            }
            particle = new BlockDebrisParticle(level, x, y, z, blockState);
         } else {
            // A generic entry without textures has nothing to draw, so the whole entry is skipped.
            if (spec.textures.isEmpty()) {
               return;
            }
            // A texture is picked at random per copy from the entry's list.
            TextureAtlasSprite sprite = EffectSprites.get(spec.textures.get(this.random.nextInt(spec.textures.size())));
            if (sprite == null) {
               return; // sprite not found
            }
            particle = new EffectParticle(level, x, y, z, sprite);
            // One colour is chosen at random per copy; without a colour list the particle starts
            // white.
            float[] tint = spec.colors != null
                  ? spec.colors[this.random.nextInt(spec.colors.length)]
                  : new float[] {1.0f, 1.0f, 1.0f};
            float r = tint[0];
            float g = tint[1];
            float b = tint[2];
            if (spec.useBlockColor) {
               // Block colour multiplies the chosen tint per channel, so a white tint on 0x808080
               // gives about 0.502 for each of r, g and b.
               r *= ((blockColor >> 16) & 0xFF) / 255.0f;
               g *= ((blockColor >> 8) & 0xFF) / 255.0f;
               b *= (blockColor & 0xFF) / 255.0f;
            }
            particle.color(r, g, b);
         }

         // The builder chain applies the same timing, size, alpha, motion and collision settings
         // to debris and textured particles alike.
         particle.velocity(new Vec3(velocity.x(), velocity.y(), velocity.z()))
               .life(spec.duration)
               .size(spec.scale * unit, spec.toScale >= 0.0f ? spec.toScale * unit : -1.0f, spec.fadeOutScaleTime)
               .alpha(spec.transparency, spec.toTransparency, spec.fadeOutTransparencyTime)
               .bright(spec.bright)
               .motion(spec.drag, spec.acceleration[0], spec.acceleration[1], spec.acceleration[2])
               .physics(spec.collide, spec.stopsOnGround);

         // Decal entries get a fixed orientation basis; all other entries get a random spin.
         if (spec.decal) {
            // Rotate the local X / Y axes by the configured rot (plus random
            // spread) and map them into the hit frame to build the decal basis.
            float[] rot = spec.rot != null ? spec.rot : new float[] {-90.0f, 0.0f, 0.0f};
            // Angles are in degrees in the JSON, and each axis gets its own random spread.
            Quaternionf rotation = new Quaternionf().rotationXYZ(
                  (float) Math.toRadians(rot[0] + this.spread(spec.rotationRandom[0])),
                  (float) Math.toRadians(rot[1] + this.spread(spec.rotationRandom[1])),
                  (float) Math.toRadians(rot[2] + this.spread(spec.rotationRandom[2])));
            Vector3f localView = new Vector3f(1.0f, 0.0f, 0.0f).rotate(rotation);
            Vector3f localRight = new Vector3f(0.0f, 1.0f, 0.0f).rotate(rotation);

            Vector3f view = this.local(axisX, axisY, axisZ, localView.x(), localView.y(), localView.z()).normalize();
            Vector3f right = this.local(axisX, axisY, axisZ, localRight.x(), localRight.y(), localRight.z()).normalize();
            // With the default rot of (-90,0,0), view is axisX, right is -axisZ and up works out
            // to axisY, so the decal is aligned with the frame's up axis (the hit normal for
            // facing entries).
            Vector3f up = new Vector3f(view).cross(right).normalize();
            particle.decal(up, view, right);
            // Only long-lived generic decals are counted as decals.
            if (spec.type.equals("generic") && spec.duration >= 300) {
               particle.countAsDecal();
            }
         } else {
            // A random angle in [0, 2π).
            particle.spin(this.random.nextFloat() * (float) (Math.PI * 2));
         }
         if (spec.longSmoke) {
            // Counted after building, so the quota check at the top of the next copy sees it.
            particle.countAsLongSmoke();
         }
         Minecraft.getInstance().particleEngine.add(particle);
      }
   }

   // -----------------------------------------------------------------------
   // Small math helpers
   // -----------------------------------------------------------------------

   /** Builds a world-space vector from local components along the three axes. */
   private static Vector3f local(Vector3f axisX, Vector3f axisY, Vector3f axisZ, float right, float up, float forward) {
      // Components (1,2,0) give axisX plus twice axisY.
      return new Vector3f(axisX).mul(right)
            .add(new Vector3f(axisY).mul(up))
            .add(new Vector3f(axisZ).mul(forward));
   }

   private float spread(float range) {
      // Uniform in [-range, range); a zero range skips the random draw entirely.
      return range == 0.0f ? 0.0f : (this.random.nextFloat() * 2.0f - 1.0f) * range;
   }

   // -----------------------------------------------------------------------
   // JSON loading (cached)
   // -----------------------------------------------------------------------

   private EffectSet getBulletSet() {
      // Loaded once and reused until clearCache sets it back to null.
      if (this.bulletSet == null) {
         this.bulletSet = load("effects/bullet_impact.json");
      }
      return this.bulletSet;
   }

   private EffectSet getBombSet() {
      if (this.bombSet == null) {
         this.bombSet = load("effects/bomb_impact.json");
      }
      return this.bombSet;
   }

   /** Drops the caches so the files are re-read on the next impact. */
   public void clearCache() {
      // Both sets are dropped together, so the next bullet or bomb impact re-reads its file.
      this.bulletSet = null;
      this.bombSet = null;
   }

   private static EffectSet load(String path) {
      EffectSet set = new EffectSet();
      Identifier id = Steampunked.locate(path);
      Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(id);
      // A missing file yields an empty set with default units; it is cached, so impacts spawn
      // nothing.
      if (resource.isEmpty()) {
         return set;
      }
      List<Spec> specs = new ArrayList<>();
      try (Reader reader = resource.get().openAsReader()) {
         JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
         set.sizeUnit = root.has("sizeUnit") ? root.get("sizeUnit").getAsFloat() : 1.0f;
         // Falls back to the value just read for sizeUnit, so a file setting only sizeUnit 0.5
         // also uses 0.5 for break entries.
         set.breakSizeUnit = root.has("breakSizeUnit") ? root.get("breakSizeUnit").getAsFloat() : set.sizeUnit;
         set.motionScale = root.has("motionScale") ? root.get("motionScale").getAsFloat() : 1.0f;
         // Entries are parsed in file order, which is the order spawnAll visits them.
         for (JsonElement element : root.getAsJsonArray("effects")) {
            specs.add(parse(element.getAsJsonObject()));
         }
      } catch (Exception e) {
         Steampunked.LOGGER.warn("Failed to load {}", id, e);
         // Any parse error discards the partly filled set, so one bad entry disables the whole
         // file.
         return new EffectSet(); // empty set — impacts just spawn nothing
      }
      // The list is wrapped unmodifiable because the cached set is shared by every later impact.
      set.specs = Collections.unmodifiableList(specs);
      return set;
   }

   private static Spec parse(JsonObject object) {
      Spec s = new Spec();
      // Each key falls back to the same default as the Spec field when absent.
      s.hit = str(object, "hit", "block");
      s.material = strSet(object, "material");
      s.notMaterial = strSet(object, "notMaterial");
      s.type = str(object, "type", "generic");
      // Any orientation value other than "facing" means world-aligned.
      s.facing = str(object, "orientation", "world").equals("facing");
      s.decal = object.has("decal") && object.get("decal").getAsBoolean();
      s.quantity = object.has("quantity") ? object.get("quantity").getAsInt() : 1;
      s.duration = object.has("duration") ? object.get("duration").getAsInt() : 20;
      s.scale = object.has("scale") ? object.get("scale").getAsFloat() : 1.0f;
      s.toScale = object.has("toScale") ? object.get("toScale").getAsFloat() : -1.0f;
      s.fadeOutScaleTime = object.has("fadeOutScaleTime") ? object.get("fadeOutScaleTime").getAsInt() : 0;
      s.transparency = object.has("transparency") ? object.get("transparency").getAsFloat() : 1.0f;
      // Negative given values clamp to 0, which keeps -1 as the "absent" marker.
      s.toTransparency = object.has("toTransparency") ? Math.max(0.0f, object.get("toTransparency").getAsFloat()) : -1.0f;
      s.fadeOutTransparencyTime = object.has("fadeOutTransparencyTime") ? object.get("fadeOutTransparencyTime").getAsInt() : 0;
      s.bright = object.has("isBright") && object.get("isBright").getAsBoolean();
      // colorList takes precedence; a single color is used only when no list is present.
      if (object.has("colorList")) {
         JsonArray list = object.getAsJsonArray("colorList");
         s.colors = new float[list.size()][];
         for (int i = 0; i < list.size(); i++) {
            s.colors[i] = rgb(list.get(i).getAsString());
         }
      } else if (object.has("color")) {
         s.colors = new float[][] { rgb(object.get("color").getAsString()) };
      }
      s.useBlockColor = object.has("useBlockColor") && object.get("useBlockColor").getAsBoolean();
      s.pos = vec(object, "pos");
      s.spread = vec(object, "spreadRandomness");
      s.velocity = vec(object, "initialVelocity");
      s.acceleration = vec(object, "movementVelocity");
      s.stopsOnGround = object.has("stopsOnGround") && object.get("stopsOnGround").getAsBoolean();
      // Collision is on unless ignoreCollision is present and true.
      s.collide = !object.has("ignoreCollision") || !object.get("ignoreCollision").getAsBoolean();
      if (object.has("rot")) {
         // Left null when absent, and spawn then uses (-90,0,0).
         s.rot = vec(object, "rot");
      }
      s.rotationRandom = vec(object, "rotationRandomness");
      List<Identifier> textures = new ArrayList<>();
      if (object.has("textures")) {
         for (JsonElement texture : object.getAsJsonArray("textures")) {
            // Each string is parsed into an Identifier, and EffectSprites resolves it later in
            // spawn.
            textures.add(Identifier.parse(texture.getAsString()));
         }
      }
      s.textures = textures;
      s.drag = object.has("drag") ? object.get("drag").getAsFloat() : 0.96f;
      s.longSmoke = object.has("longSmoke") && object.get("longSmoke").getAsBoolean();
      s.sizeMultiplier = object.has("sizeMultiplier") ? object.get("sizeMultiplier").getAsFloat() : 1.0f;
      return s;
   }

   private static String str(JsonObject object, String key, String def) {
      // Present keys must hold strings; other JSON types fail and take the whole file down with
      // them through load's catch.
      return object.has(key) ? object.get(key).getAsString() : def;
   }

   private static Set<String> strSet(JsonObject object, String key) {
      if (!object.has(key)) {
         return Set.of();
      }
      List<String> values = new ArrayList<>();
      for (JsonElement element : object.getAsJsonArray(key)) {
         values.add(element.getAsString());
      }
      // Set.copyOf drops duplicate tokens from the list.
      return Set.copyOf(values);
   }

   private static float[] vec(JsonObject object, String key) {
      float[] out = {0.0f, 0.0f, 0.0f};
      if (object.has(key)) {
         JsonArray array = object.getAsJsonArray(key);
         // Missing components stay 0 and extra ones are ignored, so [2] gives {2,0,0}.
         for (int i = 0; i < 3 && i < array.size(); i++) {
            out[i] = array.get(i).getAsFloat();
         }
      }
      return out;
   }

   private static float[] rgb(String hex) {
      int rgb;
      try {
         // Parsed as plain hex, so "FF8000" gives {1.0, 0.502, 0.0}, while a prefix such as "#"
         // fails to parse and falls back to white.
         rgb = Integer.parseInt(hex, 16);
      } catch (NumberFormatException e) {
         rgb = 0xFFFFFF;
      }
      return new float[] {
            ((rgb >> 16) & 0xFF) / 255.0f,
            ((rgb >> 8) & 0xFF) / 255.0f,
            (rgb & 0xFF) / 255.0f
      };
   }
}
