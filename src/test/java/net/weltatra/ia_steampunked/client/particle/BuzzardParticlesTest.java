/*
 * Ticks a Buzzard made by TestGame.clientBuzzard through the launcher and counts particles of the
 * mod's types in the client level. The camera distance and the fitted upgrades set how many
 * particles appear. A second test adds each registered type straight into the level and compares
 * the quad it draws, at spawn and at half its lifetime, with the matching
 * SteampunkedParticle.Settings preset. The same test checks that a casing stops turning once it
 * has landed.
 */
package net.weltatra.ia_steampunked.client.particle;

import static net.weltatra.ia_steampunked.TestGame.*;
import static net.weltatra.ia_steampunked.registry.SteampunkedParticles.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.client.effect.CasingParticle;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;
import org.junit.jupiter.api.Test;

/** J22: particles of a Buzzard ticked on the client, and the presets the registered providers make. */
class BuzzardParticlesTest {
    static final Minecraft MC = Minecraft.getInstance();

    /**
     * Ticks first, then counts by particle type, so a call with zero ticks only reads what the
     * previous ticks spawned.
     */
    static long count(ParticleType<?> type, int ticks) {
        for (int i = 0; i < ticks; i++) launcher.tick();
        return MC.level.particles.stream().filter(p -> p.options() == type).count();
    }

    @Test
    void runningBuzzardSteamsAndBurnsEveryOtherTickOrEveryTickWithTurbo() {
        BuzzardEntity b = clientBuzzard(1f);
        MC.gameRenderer.mainCamera().setPosition(b.position().add(0, 0, 32.1)); // out of particle range
        // Six ticks from 32.1 blocks away give neither steam nor flame; the flame count with zero
        // ticks reads those same six ticks.
        assertEquals(0, count(STEAM.get(), 6) + count(BURNER_FLAME.get(), 0));
        MC.gameRenderer.mainCamera().setPosition(b.position().add(0, 0, 31.9));
        MC.particleEngine.particles.clear();
        // Ten ticks within range give 5 flames, one every other tick.
        assertEquals(5, count(BURNER_FLAME.get(), 10));
        assertTrue(count(STEAM.get(), 0) >= 5); // tail pipe every other tick, then piston reversals and engine puffs by chance
        assertTrue(MC.particleEngine.particles.stream().allMatch(p -> p instanceof SteampunkedParticle));
        upgrade(b, SteampunkedItems.SPOUT_TURBO.get());
        MC.level.particles.clear();
        // With the turbo fitted, ten ticks give 10 flames, one each tick.
        assertEquals(10, count(BURNER_FLAME.get(), 10));
        assertTrue(count(STEAM.get(), 0) >= 10); // and the turbo every other tick
    }

    @Test
    void pontoonsInWaterSplashWithSpeed() {
        BuzzardEntity b = clientBuzzard(0f);
        // Water covers x from -3 to 3 and z from -3 to 9 at y 64, the Buzzard's height, ahead of
        // it along +z, the way it moves.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 9; z++) MC.level.fluids.put(new BlockPos(x, 64, z), Fluids.WATER.defaultFluidState());
        b.setDeltaMovement(0, 0, 1);
        assertEquals(0, count(SPLASH.get(), 5)); // no pontoons
        upgrade(b, SteampunkedItems.PONTOONS.get());
        // Back at the origin before the second five ticks, so its path again lies over the water.
        b.setPos(0, 64, 0);
        assertTrue(count(SPLASH.get(), 5) > 5); // 20 tries a tick at 1 block a tick
    }

    @Test
    void eachTypeMakesItsPresetThroughItsProvider() throws Exception {
        client();
        // Each preset is read by reflection from the field named in upper case, so a type with no
        // such field throws. At spawn, scale must equal startSize, and emissive presets must draw
        // at 0xF000F0, full block and sky light. After half the lifetime the quad must have grown
        // only if endSize exceeds startSize, and its alpha, the colour's top byte, must have
        // dropped only if fadeAlpha is set.
        for (String name : List.of("steam", "exhaust", "burner_flame", "muzzle_flash", "bang", "smoke_cluster", "splash")) {
            var s = (SteampunkedParticle.Settings) SteampunkedParticle.class.getField(name.toUpperCase()).get(null);
            Particle p = add(name);
            var first = quad(p);
            assertEquals(s.startSize(), first.scale(), 1e-6);
            assertEquals(s.translucent(), first.layer().translucent());
            assertEquals(s.emissive(), first.lightCoords() == 0xF000F0);
            for (int i = 0; i < p.getLifetime() / 2; i++) p.tick();
            var half = quad(p);
            assertEquals(s.endSize() > s.startSize(), half.scale() > first.scale());
            assertEquals(s.fadeAlpha(), (half.color() >>> 24) < (first.color() >>> 24));
        }
        // The stone sits just below the spawn height of 70, so the casing lands on its first tick.
        MC.level.blocks.put(new BlockPos(0, 69, 0), Blocks.STONE.defaultBlockState());
        Particle casing = add("casing"); // lands on the stone at once, then lies still
        assertInstanceOf(CasingParticle.class, casing);
        casing.tick();
        // The turn after landing must match the turn five ticks later, so a landed casing no
        // longer spins.
        var landed = turn(casing);
        for (int i = 0; i < 5; i++) casing.tick();
        assertEquals(landed, turn(casing));
    }

    /**
     * The four components of the rotation of the casing's first quad, drawn at partial tick 1.
     */
    static List<Float> turn(Particle casing) {
        QuadParticleRenderState out = new QuadParticleRenderState();
        ((CasingParticle) casing).extract(out, new Camera(), 1f);
        var q = out.quads.get(0);
        return List.of(q.xRot(), q.yRot(), q.zRot(), q.wRot());
    }

    /**
     * Spawned at (0, 70, 0) with no velocity; the newest particle is taken as the last in the
     * engine's list.
     */
    static Particle add(String name) {
        MC.level.addParticle((SimpleParticleType) BuiltInRegistries.PARTICLE_TYPE.getValue(Steampunked.locate(name)), 0, 70, 0, 0, 0, 0);
        return MC.particleEngine.particles.get(MC.particleEngine.particles.size() - 1);
    }

    /**
     * The particle's first quad, drawn at partial tick 0.
     */
    static QuadParticleRenderState.Quad quad(Particle p) {
        QuadParticleRenderState out = new QuadParticleRenderState();
        ((SteampunkedParticle) p).extract(out, new Camera(), 0f);
        return out.quads.get(0);
    }
}
