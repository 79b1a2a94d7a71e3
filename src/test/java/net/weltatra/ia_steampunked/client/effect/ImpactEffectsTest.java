/*
 * Sends BulletImpactMessages through NetworkHandler.sendToPlayer and counts what lands in the
 * particle engine's list, which every helper clears first, so each count covers one impact only.
 * Bomb impacts come from a real SteamBombEntity ticked on TestGame.serverLevel until it is
 * removed. The tests cover entries by hit kind and block material, distance cut-offs from the
 * camera, the decal cap, the long-smoke quota, an unreadable effects file, and the order of
 * material checks. TestGame.client() must run before spawned(), and TestGame.server() before
 * bombed(), which reads the static serverLevel.
 */
package net.weltatra.ia_steampunked.client.effect;

import static net.weltatra.ia_steampunked.network.s2c.BulletImpactMessage.*;
import static org.junit.jupiter.api.Assertions.*;

import immersive_aircraft.cobalt.network.NetworkHandler;
import java.net.*;
import java.nio.file.*;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.entity.SteamBombEntity;
import net.weltatra.ia_steampunked.network.s2c.BulletImpactMessage;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;
import org.junit.jupiter.api.Test;

/** J24: BulletImpactMessages received on the client spawn the entries of effects/*.json. */
class ImpactEffectsTest {
    /**
     * The engine's own list, so clearing it here resets what the game itself holds.
     */
    static final List<Particle> PARTICLES = Minecraft.getInstance().particleEngine.particles;

    /**
     * The hit lies at (x, 64, 0) with an upward normal, and the struck block sits just below it at
     * y 63. A null block sends a null state, which the entity, water and lava kinds use.
     */
    static long spawned(int effect, int kind, double x, Block block) {
        PARTICLES.clear();
        NetworkHandler.sendToPlayer(new BulletImpactMessage(effect, kind, new Vec3(x, 64, 0), 0, 1, 0, new BlockPos((int) x, 63, 0),
                block == null ? null : block.defaultBlockState()), null);
        return PARTICLES.size();
    }

    /** A bomb dropped onto stone, dry or under three blocks of water: what its impact spawns on the client. */
    static long bombed(int x, boolean water) {
        // Stone at y 60 and, when water is set, water from y 61 to 63, so the bomb, released at y
        // 66 over the column's centre, meets the water before the stone.
        ServerLevel level = TestGame.serverLevel;
        level.blocks.put(new BlockPos(x, 60, 0), Blocks.STONE.defaultBlockState());
        for (int y = 61; water && y < 64; y++) level.fluids.put(new BlockPos(x, y, 0), Fluids.WATER.defaultFluidState());
        SteamBombEntity bomb = SteampunkedEntities.STEAM_BOMB.get().create(level, EntitySpawnReason.TRIGGERED);
        bomb.setPos(x + 0.5, 66, 0.5);
        level.addFreshEntity(bomb);
        // Cleared after the bomb is added, so only particles from its flight and impact are
        // counted.
        PARTICLES.clear();
        while (!bomb.isRemoved()) level.tickEntities();
        return PARTICLES.size();
    }

    /**
     * The decals filter casts every particle to EffectParticle, so it only works while all spawned
     * particles are of that class.
     */
    static long debris() { return PARTICLES.stream().filter(p -> p instanceof BlockDebrisParticle).count(); }
    static List<Particle> decals() { return PARTICLES.stream().filter(p -> ((EffectParticle) p).planeNormal != null).toList(); }

    @Test
    void impactsSpawnEntriesByHitAndMaterial() {
        TestGame.client();
        assertEquals(7, spawned(EFFECT_BULLET, KIND_BLOCK, 0, Blocks.STONE)); // 2 puffs, 4 debris, 1 decal
        assertEquals(4, debris());
        assertEquals(1, decals().size());
        EffectParticle hole = (EffectParticle) decals().get(0); // turned at random about the face's normal, so it lies flat on it
        // The face's normal is +y, so a flat hole has no y component in either in-plane axis.
        assertEquals(0, Math.abs(hole.planeU.y()) + Math.abs(hole.planeV.y()), 1e-5);
        assertEquals(9, spawned(EFFECT_BULLET, KIND_BLOCK, 0, Blocks.OAK_LEAVES)); // 3 leaves, no decal
        assertEquals(0, decals().size());
        // Hits with no block carry no state; the test expects 3 for an entity, 4 for water and 3
        // for lava.
        assertEquals(3, spawned(EFFECT_BULLET, KIND_ENTITY, 0, null));
        assertEquals(4, spawned(EFFECT_BULLET, KIND_WATER, 0, null));
        assertEquals(3, spawned(EFFECT_BULLET, KIND_LAVA, 0, null));
        // The server is set up only after the client checks; bombed() needs its level.
        TestGame.server();
        assertEquals(8 + 12, bombed(0, false)); // smoke, stone debris
        assertEquals(8 + 12 + 10, bombed(10, true)); // smoke, water debris, splash
    }

    @Test
    void impactsPastTheCutOffShowNothing() {
        TestGame.client();
        // With the camera at the origin, a hit's distance equals its x.
        Minecraft.getInstance().gameRenderer.mainCamera().setPosition(new Vec3(0, 64, 0));
        // The bullet cut-off lies between 255 and 257 blocks, and the bomb's lies between 511 and
        // 513.
        assertEquals(3, spawned(EFFECT_BULLET, KIND_ENTITY, 255, null));
        assertEquals(0, spawned(EFFECT_BULLET, KIND_ENTITY, 257, null));
        assertNotEquals(0, spawned(EFFECT_BOMB, KIND_WATER, 511, null));
        assertEquals(0, spawned(EFFECT_BOMB, KIND_WATER, 513, null));
    }

    @Test
    void decalCapDropsTheOldestAndLongSmokeHasAQuota() {
        TestGame.client();
        // Stone hits each leave one decal: the first is still alive at 300 decals and dies when
        // the 301st arrives, so the oldest is dropped past 300.
        spawned(EFFECT_BULLET, KIND_BLOCK, 0, Blocks.STONE);
        Particle first = decals().get(0);
        for (int i = 0; i < 299; i++) spawned(EFFECT_BULLET, KIND_BLOCK, 0, Blocks.STONE);
        assertTrue(first.isAlive());
        spawned(EFFECT_BULLET, KIND_BLOCK, 0, Blocks.STONE);
        assertFalse(first.isAlive());
        // Bomb hits on an entity give 8 long smokes each, so 51 hits would give 408; the quota
        // stops the total at 400, the worth of 50 hits.
        long smoke = 0;
        for (int i = 0; i < 51; i++) smoke += spawned(EFFECT_BOMB, KIND_ENTITY, 0, null); // 8 long smokes each
        assertEquals(400, smoke);
        TestGame.client(); // a new level, its budget empty before any of its particles
        assertEquals(8, spawned(EFFECT_BOMB, KIND_ENTITY, 0, null));
    }

    @Test
    void brokenFileGivesAnEmptySet() throws Exception {
        TestGame.client();
        // Unparsable JSON is written at the resource path of the bullet effects. The loader with a
        // null parent sees only this directory, and clearing the cache forces a reload, so the
        // broken file yields no entries. Afterwards the old loader is restored and the cache
        // cleared again, so later tests reload the real file.
        Path dir = Files.createTempDirectory("fx"), file = dir.resolve("assets/ia_steampunked/effects/bullet_impact.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"effects\": [ broken");
        ClassLoader old = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[]{dir.toUri().toURL()}, null));
        ImpactEffects.INSTANCE.clearCache();
        assertEquals(0, spawned(EFFECT_BULLET, KIND_ENTITY, 0, null));
        Thread.currentThread().setContextClassLoader(old);
        ImpactEffects.INSTANCE.clearCache();
    }

    @Test
    void classifyChecksLeavesBeforeWoodAndIceBeforeStone() {
        // Each block is made with a sound type, a map colour and a fluid. A wood-sounding block
        // tagged LEAVES must classify as leaves, and a stone-sounding block tagged ICE must
        // classify as ice.
        Block woodenLeaves = new Block(SoundType.WOOD, MapColor.PLANT, Fluids.EMPTY), stoneIce = new Block(SoundType.STONE, MapColor.ICE, Fluids.EMPTY);
        BlockTags.LEAVES.add(woodenLeaves);
        BlockTags.ICE.add(stoneIce);
        assertEquals("leaves", ImpactEffects.classify(woodenLeaves.defaultBlockState()));
        assertEquals("ice", ImpactEffects.classify(stoneIce.defaultBlockState()));
    }
}
