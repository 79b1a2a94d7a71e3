/*
 * Helpers shared by the render tests. They build a Buzzard in a fresh client level, fill inventory
 * slots, set protected float fields by reflection, and draw an entity through its registered
 * renderer provider into a SubmitNodeCollector. They also pick out a model group's vertices by
 * where its first cube corner lands. Group lookup is positional: a vertex belongs to a group only
 * when it falls on that corner plus the offset passed in. Groups drawn elsewhere, or turned, are
 * therefore not found.
 */
package net.weltatra.ia_steampunked.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer.Vertex;
import immersive_aircraft.entity.InventoryVehicleEntity;
import immersive_aircraft.resources.BBModelLoader;
import immersive_aircraft.resources.bbmodel.BBCube;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector.Submit;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.*;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;

/** Draws entities with the renderers the mod registered; finds model groups among the recorded vertices. */
public final class RenderKit {
    /**
     * Keeps each vertex with the render type of its submit, so tests can read its texture.
     */
    record Hit(RenderType type, Vertex v) {}

    static BuzzardEntity buzzard() {
        TestGame.client();
        return new BuzzardEntity(SteampunkedEntities.BUZZARD.get(), Minecraft.getInstance().level);
    }

    /**
     * The n-th slot of that type is reached through its inventory index; a type with fewer than n
     * + 1 slots throws.
     */
    static void fit(InventoryVehicleEntity vehicle, String slotType, int n, java.util.function.Supplier<Item> item) {
        vehicle.getInventory().setItem(vehicle.getInventoryDescription().getSlots(slotType).get(n).index(), new ItemStack(item.get()));
    }

    /** Sets a float field the host keeps protected (health, engine power). */
    static void set(Object o, String name, float value) throws Exception {
        // Searches from the runtime class up through its superclasses and sets the first declared
        // field of that name. If no class declares it, the search runs past Object and fails with
        // a NullPointerException.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
            for (var f : c.getDeclaredFields()) if (f.getName().equals(name)) { f.setAccessible(true); f.setFloat(o, value); return; }
    }

    /**
     * Camera at the origin and partial tick 0.
     */
    static List<Submit> draw(Entity entity) { return draw(entity, Vec3.ZERO); }

    static List<Submit> draw(Entity entity, Vec3 camera) { return draw(entity, camera, 0); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<Submit> draw(Entity entity, Vec3 camera, float partialTick) {
        // Each call makes a new renderer from the provider, with a new context and an identity
        // PoseStack. It returns the collector's list of submits, in the order they were submitted.
        EntityRenderer renderer = ((EntityRendererProvider) Minecraft.getInstance().entityRenderers.get(entity.getType())).create(new EntityRendererProvider.Context());
        var collector = new SubmitNodeCollector();
        var cam = new CameraRenderState();
        cam.pos = camera;
        renderer.submit(renderer.createRenderState(entity, partialTick), new PoseStack(), collector, cam);
        return collector.submits;
    }

    /** Drawn vertices at the first corner of the group's cube, moved by (dx, dy, dz) blocks. */
    static List<Hit> group(List<Submit> submits, String model, String name, float dx, float dy, float dz) {
        // The first root group of that name, or an exception if there is none. Its first child
        // must be a cube. A hit is any vertex within 1e-4, summed over the three axes, of that
        // cube's first corner moved by the offset. An ornament at (0, 14, 6) px is found with an
        // offset of 0, 14/16 and 6/16 blocks.
        var group = BBModelLoader.MODELS.get(Steampunked.locate(model)).root.stream().filter(g -> g.name.equals(name)).findFirst().orElseThrow();
        float[] p = ((BBCube) group.children.get(0)).faces.get(0).vertices[0];
        return submits.stream().flatMap(s -> s.vertices().stream().map(v -> new Hit(s.renderType(), v)))
                .filter(h -> Math.abs(h.v.x - p[0] - dx) + Math.abs(h.v.y - p[1] - dy) + Math.abs(h.v.z - p[2] - dz) < 1e-4).toList();
    }

    /**
     * A group of the Buzzard's own model, with no offset.
     */
    static List<Hit> group(List<Submit> submits, String name) { return group(submits, "buzzard", name, 0, 0, 0); }
}
