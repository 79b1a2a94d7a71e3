/*
 * Draws Buzzards, a steam bomb and a tracer bullet through RenderKit.draw and checks the textures,
 * light, tint, alpha and positions of named model groups. Inventory slots are drawn into a
 * GuiGraphicsExtractor to check slot backgrounds and the wrapping of the crate hint. Each Buzzard
 * comes from buzzard(), which first sets up a fresh client level, so the tests do not share
 * entities. Groups are found by where their first cube corner lands, so a group that is absent
 * simply yields no hits.
 */
package net.weltatra.ia_steampunked.client.render;

import static net.weltatra.ia_steampunked.client.render.RenderKit.*;
import static net.weltatra.ia_steampunked.registry.SteampunkedEntities.*;
import static net.weltatra.ia_steampunked.registry.SteampunkedItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.VertexConsumer.Vertex;
import immersive_aircraft.client.gui.VehicleScreen;
import immersive_aircraft.screen.VehicleScreenHandler;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector.Submit;
import net.minecraft.locale.Language;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.entity.*;
import net.weltatra.ia_steampunked.entity.bullet.TracerBulletEntity;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** J25, J26, J28: Buzzard, weapons, bomb and tracer drawn by the mod's renderers; the inventory screen. */
class RenderTest {
    /**
     * The file name of the texture of the group's first hit, with its directories stripped; throws
     * if the group drew nothing.
     */
    static String texture(List<Submit> submits, String group) { return group(submits, group).get(0).type().texture().getPath().replaceAll(".*/", ""); }

    @Test
    void paintedBuzzardWithCabAndOrnament() {
        BuzzardEntity buzzard = buzzard();
        buzzard.setPaint(Paint.RED);
        fit(buzzard, "steampunked_upgrade", 0, CLOSED_CAB);
        fit(buzzard, "steampunked_upgrade", 1, ORNAMENT_FROGPORT);
        List<Submit> submits = draw(buzzard);
        assertEquals("buzzard_red.png", texture(submits, "body"));
        assertEquals("buzzard_glow.png", texture(submits, "blaze_glow"));
        // 0xF000F0 is full block and sky light, so the glow is drawn at full brightness.
        assertEquals(0xF000F0, group(submits, "blaze_glow").get(0).v().light);
        // the ornament, kiwi faces swapped to frogport, on the dashboard
        var ornament = vertices(submits, "ornament/frogport.png").toList();
        // 24 vertices are six faces of four corners each, one cube.
        assertEquals(24, ornament.size());
        // Every vertex must lie within 0.3 blocks, summed over the axes, of (-0.375, 2.875, 1.03),
        // the dashboard.
        ornament.forEach(v -> assertTrue(Math.abs(v.x + 0.375) + Math.abs(v.y - 2.875) + Math.abs(v.z - 1.03) < 0.3));
    }

    @Test
    void burntAtOneFifthHealthAndDamageTint() throws Exception {
        BuzzardEntity buzzard = buzzard();
        set(buzzard, "health", 0.21f);
        assertEquals("buzzard_white.png", texture(draw(buzzard), "body"));
        set(buzzard, "health", 0.2f);
        assertEquals("buzzard_burnt.png", texture(draw(buzzard), "body"));
        set(buzzard, "health", 0.5f);
        // At half health, both a group the mod draws and one the host draws carry the same tint of
        // (0.7, 0.8, 0.8).
        List<Submit> damaged = draw(buzzard);
        for (String g : List.of("wheel_l", "body")) { // a group of the mod's handlers, and one the host draws
            var v = group(damaged, g).get(0).v();
            assertArrayEquals(new float[]{0.7f, 0.8f, 0.8f}, new float[]{v.r, v.g, v.b}, 1e-5f, g);
        }
    }

    /**
     * A group that drew nothing counts as alpha 0, so hidden and fully faded read the same.
     */
    static float alpha(List<Submit> submits, String group) { var hits = group(submits, group); return hits.isEmpty() ? 0 : hits.get(0).v().a; }

    @Test
    void bladesFadeIntoBlur() throws Exception {
        // At the three powers the blade alpha is 1, 0.5 and 0, and the blur's is 0, 0.3 and 0.6.
        for (float[] c : new float[][]{{0.35f, 1, 0}, {0.55f, 0.5f, 0.3f}, {0.75f, 0, 0.6f}}) { // power, blade, blur alpha
            BuzzardEntity buzzard = buzzard();
            buzzard.setPaint(Paint.RED);
            set(buzzard, "enginePower", c[0]);
            List<Submit> submits = draw(buzzard);
            assertEquals(c[1], alpha(submits, "propeller_blades"), 1e-5, "blades at " + c[0]);
            // Blades keep the paint's texture whenever they are drawn at all.
            if (c[1] > 0) assertEquals("buzzard_red.png", texture(submits, "propeller_blades"), "blades at " + c[0]);
            assertEquals(c[2], alpha(submits, "propeller_blur"), 1e-5, "blur at " + c[0]);
        }
    }

    @Test
    void groupsShownOnlyWithTheirEquipment() {
        // A bare Buzzard draws none of the upgrade, boiler-adapter or lava-glow groups, but does
        // draw the wheels.
        List<Submit> bare = draw(buzzard());
        for (String g : "upgrade_seat upgrade_fuel upgrade_storage upgrade_cab upgrade_cab_door upgrade_turbo upgrade_pontoons boiler_adapter lava_glow".split(" "))
            assertTrue(group(bare, g).isEmpty(), g);
        assertFalse(group(bare, "wheel_l").isEmpty());
        BuzzardEntity buzzard = buzzard();
        fit(buzzard, "steampunked_upgrade", 0, PONTOONS);
        fit(buzzard, "steampunked_upgrade", 1, SPOUT_TURBO);
        fit(buzzard, "steampunked_rear_bay", 0, STORAGE_CRATE);
        fit(buzzard, "steampunked_weapon", 0, GUN_TURRET);
        // With this equipment fitted, the equipment groups appear, and the wheels and seat are
        // expected to vanish.
        List<Submit> fitted = draw(buzzard);
        for (String g : List.of("upgrade_pontoons", "upgrade_turbo", "upgrade_storage", "boiler_adapter")) assertFalse(group(fitted, g).isEmpty(), g);
        for (String g : List.of("wheel_l", "wheel_r", "upgrade_seat")) assertTrue(group(fitted, g).isEmpty(), g);
    }

    @Test
    void turretAndBombBayAtTheirMounts() {
        TestGame.server();
        BuzzardEntity buzzard = buzzard();
        fit(buzzard, "steampunked_weapon", 0, GUN_TURRET);
        fit(buzzard, "steampunked_weapon", 1, BOMB_BAY);
        buzzard.tick();
        // The mount offsets move the lookup corner, so the turret and bomb are found only where
        // they are mounted.
        Vector3f t = BuzzardEntity.TURRET_MOUNT, b = BuzzardEntity.BOMB_BAY_MOUNT;
        List<Submit> loaded = draw(buzzard);
        assertTrue(group(loaded, "buzzard_gun_turret", "turret", t.x, t.y, t.z).get(0).type().texture().getPath().endsWith("buzzard_gun_turret.png"));
        assertFalse(group(loaded, "buzzard_bomb_bay", "bomb", b.x, b.y, b.z).isEmpty());
        // reloading after a drop: no bomb
        buzzard.getWeapons().get(buzzard.getInventoryDescription().getSlots("steampunked_weapon").get(1).index()).get(0).clientFire(0);
        List<Submit> reloading = draw(buzzard);
        // After a drop the bay is still drawn but the bomb is not.
        assertTrue(group(reloading, "buzzard_bomb_bay", "bomb", b.x, b.y, b.z).isEmpty());
        assertFalse(group(reloading, "buzzard_bomb_bay", "bay", b.x, b.y, b.z).isEmpty());
    }

    @Test
    void bombTurnedToYawAndPitch() {
        SteamBombEntity bomb = new SteamBombEntity(STEAM_BOMB.get(), TestGame.client().level());
        // Setting both the current and previous angles makes the partial-tick-0 draw use exactly
        // yaw 90 and pitch -90, which the expected turn gives as 90° about Y and then 90° about X.
        bomb.setYRot(bomb.yRotO = 90);
        bomb.setXRot(bomb.xRotO = -90);
        Quaternionf turn = new Quaternionf().rotateY((float) Math.toRadians(90)).rotateX((float) Math.toRadians(90));
        Set<String> expected = new HashSet<>(), drawn = new HashSet<>();
        // Bits of c choose the corner: bit 0 gives x, bit 1 gives y, and bit 2 gives z times 4.
        // Dividing by 16 turns pixels into blocks.
        for (int c = 0; c < 8; c++) // the model's 1 x 1 x 4 px cube, turned
            expected.add(round(turn.transform(new Vector3f(c & 1, c >> 1 & 1, (c >> 2) * 4).div(16))));
        draw(bomb).forEach(s -> s.vertices().forEach(v -> drawn.add(round(new Vector3f(v.x, v.y, v.z)))));
        assertEquals(expected, drawn);
    }

    /**
     * Rounding to 1/64 block lets the sets match despite float error.
     */
    static String round(Vector3f v) { return Math.round(v.x * 64) + "," + Math.round(v.y * 64) + "," + Math.round(v.z * 64); }

    /**
     * Vertices of every submit whose texture path ends with the given name.
     */
    static Stream<Vertex> vertices(List<Submit> submits, String texture) {
        return submits.stream().filter(s -> s.renderType().texture().getPath().endsWith(texture)).flatMap(s -> s.vertices().stream());
    }

    /**
     * The core's lowest x, negated: how far the tail reaches behind a bullet flying along +x.
     */
    static double tail(List<Submit> submits) { return -vertices(submits, "tracer_core.png").mapToDouble(v -> v.x).min().orElseThrow(); }

    @Test
    void tracerTailGrowsWithTheWayTravelled() {
        TracerBulletEntity bullet = new TracerBulletEntity(TRACER_BULLET.get(), TestGame.client().level());
        bullet.setDeltaMovement(new Vec3(1, 0, 0)); // flying along +x; vertices are bullet-relative
        Vec3 side = new Vec3(0, 5, 0);
        // Seen side-on from (0, 5, 0), a bullet that has not moved draws no tail.
        assertEquals(0, tail(draw(bullet, side)), 1e-5);
        bullet.setPos(bullet.xo = 1, 0, 0);
        List<Submit> travelled = draw(bullet, side);
        // The expected tail is 1, matching the one block travelled.
        assertEquals(1, tail(travelled), 1e-5); // not the core's 3.06 / 2
        assertEquals(16, vertices(travelled, "tracer_glow.png").count()); // 2 glow streaks side-on
        assertEquals(24, vertices(draw(bullet, new Vec3(10, 0, 0)), "tracer_glow.png").count()); // + the dot head-on
    }

    /**
     * The screen is placed at left 100 and top 50, the offsets that the crate-hint positions add.
     */
    static GuiGraphicsExtractor screen(BuzzardEntity buzzard) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        new VehicleScreen(new VehicleScreenHandler(buzzard), 100, 50).renderSlots(g, 0, 0, 0);
        return g;
    }

    /**
     * Counts drawn images taken from source position (u, v).
     */
    static long images(GuiGraphicsExtractor g, int u, int v) { return g.images.stream().filter(i -> i.u() == u && i.v() == v).count(); }

    @Test
    void slotBackgroundsAndCrateHint() {
        BuzzardEntity buzzard = buzzard();
        GuiGraphicsExtractor g = screen(buzzard);
        assertEquals(2, images(g, 262, 22)); // weapons
        assertEquals(4, images(g, 262, 44)); // 3 upgrades, rear bay
        // the hint, once, wrapped to 68 px, centred in the 72 px crate area
        var first = buzzard.getInventoryDescription().getSlots("steampunked_crate").get(0);
        var font = Minecraft.getInstance().font;
        // The wrapped lines, joined with spaces, must rebuild the translated hint, so wrapping
        // only splits at spaces.
        assertEquals(Language.getInstance().getOrDefault("ia_steampunked.gui.crate_hint"), String.join(" ", g.texts.stream().map(t -> t.text()).toList()));
        for (int i = 0; i < g.texts.size(); i++) {
            var t = g.texts.get(i);
            assertTrue(font.width(t.text()) <= 68, t.text());
            // A 60 px line on a slot at x 8 is drawn at 100 + 8 + (72 - 60) / 2 = 114. The lines
            // are centred as a block vertically, one lineHeight apart.
            assertEquals(100 + first.x() + (72 - font.width(t.text())) / 2, t.x());
            assertEquals(50 + first.y() + (72 - g.texts.size() * font.lineHeight) / 2 + font.lineHeight * i, t.y());
        }
        // crate fitted: its slots framed and tinted
        fit(buzzard, "steampunked_rear_bay", 0, STORAGE_CRATE);
        buzzard.tickCount++;
        g = screen(buzzard);
        // With the crate fitted, its 16 slots get a frame image and a fill of 0x66B07A3C each, and
        // the hint is no longer drawn.
        assertEquals(16, images(g, 284, 0));
        assertEquals(16, g.fills.stream().filter(f -> f.color() == 0x66B07A3C).count());
        assertTrue(g.texts.isEmpty());
    }
}
