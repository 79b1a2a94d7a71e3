/*
 * Holds the start checks shared by every loader; each subclass only names its loader, and before
 * each test TestGame.start boots the game through that loader and keeps its Launcher.
 * registersTheModsContent counts the ids carrying the mod's prefixes across vanilla, Immersive
 * Aircraft and client-side tables. clientTickRunsTheModsTick seats the pilot on a server and a
 * client Buzzard with H held, then checks that one launcher tick makes the server Buzzard whistle.
 * After each test the keys are cleared and one more tick runs.
 */
package net.weltatra.ia_steampunked.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import immersive_aircraft.WeaponRegistry;
import immersive_aircraft.WeaponRendererRegistry;
import immersive_aircraft.client.gui.SlotRenderer;
import immersive_aircraft.cobalt.network.NetworkHandler;
import immersive_aircraft.entity.inventory.VehicleInventoryDescription;
import immersive_aircraft.resources.bbmodel.BBAnimationVariables;
import java.util.Collection;
import java.util.stream.Stream;
import launcher.Launcher;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.client.SteampunkedKeyBindings;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J1-J3: what a loader's start registers, and that its client tick runs the mod's. Each subclass is one loader. */
abstract class LoaderStart {
    /**
     * Set before every test by start; releaseKeys and the tick tests drive client ticks through
     * it.
     */
    Launcher launcher;
    /**
     * Set only by pilotHoldsTheWhistle, so it stays null in tests that never call it; subclasses
     * read it after their ticks.
     */
    BuzzardEntity serverBuzzard;

    abstract String loader();

    @BeforeEach
    void start() {
        launcher = TestGame.start(loader());
    }

    @AfterEach
    void releaseKeys() {
        // The mod keeps the last whistle state: a tick with the key up sends the release.
        InputConstants.PRESSED.clear();
        launcher.tick();
    }

    static long ours(Registry<?> registry) {
        return count(registry.keySet().stream().map(Object::toString));
    }

    static long count(Collection<?> keys) {
        return count(keys.stream().map(Object::toString));
    }

    static long count(Stream<String> ids) {
        // An id counts when it carries the namespace "ia_steampunked:" or starts with the bare
        // prefixes "steampunked_" or "steam_", as keys without a namespace do; for example, the
        // animation variable "steam_recoil" counts.
        return ids.filter(id -> id.startsWith("ia_steampunked:") || id.startsWith("steampunked_") || id.startsWith("steam_")).count();
    }

    @Test
    void registersTheModsContent() {
        assertEquals(3, ours(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(17, ours(BuiltInRegistries.ITEM));
        assertEquals(8, ours(BuiltInRegistries.PARTICLE_TYPE));
        assertEquals(43, ours(BuiltInRegistries.SOUND_EVENT));
        assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.getValue(Steampunked.locate("buzzard_painting")));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Steampunked.locate("ia_steampunked")));
        assertEquals(6, count(VehicleInventoryDescription.SLOT_FACTORIES.keySet()));
        assertEquals(2, count(WeaponRegistry.REGISTRY.keySet()));
        assertEquals(2, count(NetworkHandler.DECODERS.keySet()));
        assertEquals(12, count(BBAnimationVariables.VALUES.keySet()));
        // The client side.
        Minecraft mc = Minecraft.getInstance();
        // The renderer and particle-provider maps are keyed by type objects, so each key is turned
        // back into its registry id before the prefix filter sees it.
        assertEquals(3, count(mc.entityRenderers.keySet().stream().map(t -> BuiltInRegistries.ENTITY_TYPE.getKey(t).toString())));
        assertEquals(8, count(mc.particleEngine.providers.keySet().stream().map(t -> BuiltInRegistries.PARTICLE_TYPE.getKey(t).toString())));
        assertTrue(KeyMapping.ALL.containsAll(SteampunkedKeyBindings.LIST));
        assertEquals(InputConstants.KEY_H, SteampunkedKeyBindings.WHISTLE.getKey().getValue());
        assertEquals(InputConstants.KEY_V, SteampunkedKeyBindings.SWITCH_WEAPON.getKey().getValue());
        assertEquals(2, count(WeaponRendererRegistry.REGISTRY.keySet()));
        assertEquals(4, count(SlotRenderer.RENDERERS.keySet()));
    }

    /** The pilot holds the whistle key; the mod's client tick sends the whistle to the server's Buzzard. */
    void pilotHoldsTheWhistle() {
        TestGame.server();
        serverBuzzard = spawn(TestGame.serverLevel);
        TestGame.serverPlayer.startRiding(serverBuzzard);
        // The client needs its own Buzzard in the client level, because nothing copies the
        // server's entity across; the local player rides it while H is held.
        TestGame.client().startRiding(spawn(Minecraft.getInstance().level));
        InputConstants.PRESSED.add(InputConstants.KEY_H);
    }

    static BuzzardEntity spawn(Level level) {
        BuzzardEntity buzzard = (BuzzardEntity) SteampunkedEntities.BUZZARD.get().create(level, EntitySpawnReason.TRIGGERED);
        // The entity is added to its level so that level's ticks reach it.
        level.addFreshEntity(buzzard);
        return buzzard;
    }

    @Test
    void clientTickRunsTheModsTick() {
        pilotHoldsTheWhistle();
        // A single launcher tick must carry the held key through the mod's client tick and the
        // message to the server Buzzard.
        launcher.tick();
        assertTrue(serverBuzzard.isWhistling());
    }
}
