package net.weltatra.ia_steampunked.client.render;

import static net.weltatra.ia_steampunked.client.render.RenderKit.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import immersive_aircraft.client.render.entity.renderer.VehicleEntityRenderer;
import immersive_aircraft.entity.*;
import immersive_aircraft.resources.bbmodel.BBAnimationVariables;
import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.*;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.client.OrnamentPositions;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;
import org.junit.jupiter.api.Test;

/** J27: ornaments on Immersive Aircraft vehicles (test resources add another_addon's positions). */
public class OrnamentTest implements Runnable {
    /** A vehicle of a new entity type, with a plain VehicleEntityRenderer and a kiwi in its upgrade slot. */
    static EngineVehicle vehicle(String id) {
        TestGame.client();
        // Gson's JsonParser.parseString is lenient, so single quotes parse. The one upgrade slot
        // is the slot fit() fills.
        VehicleDataLoader.VEHICLES.put(id, JsonParser.parseString("{'inventorySlots': [{'type': 'upgrade', 'x': 0, 'y': 0}]}").getAsJsonObject());
        // A new entity type per id, so the renderer and the ornament position are looked up by
        // that id.
        var type = BuiltInRegistries.ENTITY_TYPE.add(Identifier.parse(id), EntityType.Builder.of(EngineVehicle::new, MobCategory.MISC).build(null));
        EntityRendererProvider<EngineVehicle> renderer = c -> new VehicleEntityRenderer<EngineVehicle>(c) {};
        Minecraft.getInstance().entityRenderers.put(type, renderer);
        EngineVehicle vehicle = new EngineVehicle(type, Minecraft.getInstance().level);
        fit(vehicle, "upgrade", 0, SteampunkedItems.ORNAMENT_KIWI);
        return vehicle;
    }

    @Test
    void ornamentOnAnImmersiveAircraftVehicle() throws Exception {
        // The launcher's loader applies the mixin to this mod's classes; code loaded by the test's
        // own loader would draw without it.
        ClassLoader game = Launcher.withMixin("fabric");
        Thread.currentThread().setContextClassLoader(game);
        // run() of this class loaded by the launcher's loader (it transforms net.weltatra.*): drawn with the mixin
        ((Runnable) Class.forName(getClass().getName(), true, game).getConstructor().newInstance()).run();
    }

    @Override
    public void run() {
        EngineVehicle plane = vehicle("immersive_aircraft:biplane");
        // ornament_positions.json: the biplane's at (0, 14, 6) px
        var ornament = group(draw(plane), "dash_ornament", "ornament", 0, 14 / 16f, 6 / 16f);
        assertEquals("textures/entity/ornament/kiwi.png", ornament.get(0).type().texture().getPath());
        // speeding up swings it on its spring
        plane.tickCount++;
        plane.setPos(0, 0, 1);
        draw(plane);
        plane.tickCount++;
        draw(plane);
        // BBAnimationVariables is global, so this reads what the last draw left.
        assertNotEquals(0, BBAnimationVariables.get("steam_orn_x"));
        // a vehicle without a position draws none
        assertTrue(draw(vehicle("other_mod:plane")).isEmpty());
    }

    /**
     * Positions are stored in blocks; times 16 compares them in model pixels.
     */
    static float y(String id) { return OrnamentPositions.get(vehicle("immersive_aircraft:" + id)).y() * 16; }

    @Test
    void exactThenLongestPrefixAndOtherNamespacesOverride() {
        assertEquals(12, y("gyrodyne")); // this mod's exact entry
        assertEquals(12, y("gyrodyne_mk2")); // its "gyrodyne" beats the addon's shorter "gyro"
        assertEquals(1, y("gyroplane")); // only the addon's prefix matches
        assertEquals(40, y("warship")); // the addon overrides this mod's warship
    }
}
