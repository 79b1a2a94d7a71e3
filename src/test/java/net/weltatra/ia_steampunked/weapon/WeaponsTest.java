/*
 * Drives the Buzzard's gun turret, bomb bay, steam bomb, tracer, weapon switch and whistle through
 * a server and a client built by hand. arm gives each side a fresh Buzzard at (0, 100, 0) with its
 * player aboard and fills the weapon and ammunition slots. tick advances the server level's
 * entities, then the launcher's client tick. Results are read from the server level's recorded
 * sounds, sent particles, explosions and entities, and from the client impact hook that setUp
 * redirects into impacts. The statics pilot, me, server and client are set by arm and read by fire
 * and drawnBay, so those helpers need arm first.
 */
package net.weltatra.ia_steampunked.weapon;

import static com.mojang.blaze3d.platform.InputConstants.*;
import static net.weltatra.ia_steampunked.registry.SteampunkedItems.*;
import static net.weltatra.ia_steampunked.registry.SteampunkedSounds.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import immersive_aircraft.WeaponRendererRegistry;
import immersive_aircraft.client.render.entity.renderer.utils.DeferredRenderBuffer;
import immersive_aircraft.cobalt.network.NetworkHandler;
import immersive_aircraft.entity.misc.WeaponMount;
import immersive_aircraft.entity.weapon.Weapon;
import immersive_aircraft.resources.bbmodel.BBAnimationVariables;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.client.render.RenderKit;
import net.weltatra.ia_steampunked.effect.ClientEffectHooks;
import net.weltatra.ia_steampunked.entity.*;
import net.weltatra.ia_steampunked.entity.bullet.TracerBulletEntity;
import net.weltatra.ia_steampunked.entity.weapon.*;
import net.weltatra.ia_steampunked.network.WhistleMessage;
import net.weltatra.ia_steampunked.network.s2c.BulletImpactMessage;
import net.weltatra.ia_steampunked.registry.*;
import org.joml.Matrix4f;
import org.junit.jupiter.api.*;

/**
 * J15 gun turret, J16 bomb bay, J17 steam bomb, J18 tracer bullet, J19 weapon selection, J20 whistle: from the client's
 * fire or key to the server and back. Both sides are set up by hand (there is no entity tracker).
 */
class WeaponsTest {
    /**
     * Static and overwritten by every arm call; tests that never call arm must not use fire or
     * drawnBay.
     */
    static ServerPlayer pilot;
    static LocalPlayer me;
    static BuzzardEntity server, client;

    /** Fresh sides, each player flying a Buzzard; the weapon in weapon slot n on both, ammunition on the server. */
    static void arm(Supplier<Item> weapon, int n, Supplier<Item> ammo, int count) {
        pilot = TestGame.server();
        me = TestGame.client();
        server = buzzard(TestGame.serverLevel, pilot);
        client = buzzard(me.level(), me);
        // The weapon goes into both inventories, since fire and drawnBay act on the client
        // Buzzard's weapons, while ammunition is counted only in the server's inventory.
        put(server, "steampunked_weapon", n, weapon.get(), 1);
        put(client, "steampunked_weapon", n, weapon.get(), 1);
        put(server, "inventory", 0, ammo.get(), count);
        tick(2);
    }

    /** A Buzzard at (0, 100, 0), the riders aboard in order (the first flies). */
    static BuzzardEntity buzzard(Level level, Entity... riders) {
        BuzzardEntity b = spawn(SteampunkedEntities.BUZZARD, level, 0, 100, 0);
        for (Entity r : riders) r.startRiding(b);
        return b;
    }

    static void put(BuzzardEntity b, String type, int n, Item item, int count) {
        // getSlots(type).get(n) is the n-th slot of that type, and index() gives its position in
        // the inventory; asking for a slot beyond those of the type throws.
        b.getInventory().setItem(b.getInventoryDescription().getSlots(type).get(n).index(), new ItemStack(item, count));
    }

    static <T> List<T> all(Level level, Class<T> type) {
        return level.entities.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Game ticks: the server's level, then the client's tick with the loader's tick events. */
    static void tick(int n) {
        for (int i = 0; i < n; i++) {
            TestGame.serverLevel.tickEntities();
            TestGame.launcher.tick();
        }
    }

    record Impact(int kind, Vec3 at, Vec3 normal, BlockPos pos, int state) {}

    /**
     * A fresh list for each test instance, filled by the hook set in setUp.
     */
    final List<Impact> impacts = new ArrayList<>(); // what reaches the client's impact effects
    ServerLevel level;

    @BeforeEach
    void setUp() {
        TestGame.server();
        TestGame.client();
        level = TestGame.serverLevel;
        // PRESSED is static key state shared by all tests, so it is cleared here to keep a key
        // held by an earlier test from acting.
        PRESSED.clear();
        // The hook is replaced for every test so impacts land in this instance's list, with the
        // three normal components packed into one Vec3.
        ClientEffectHooks.impact = (e, k, at, nx, ny, nz, pos, state) -> impacts.add(new Impact(k, at, new Vec3(nx, ny, nz), pos, state));
    }

    static <T extends Entity> T spawn(Supplier<EntityType<T>> type, Level level, double x, double y, double z) {
        T e = type.get().create(level, EntitySpawnReason.TRIGGERED);
        e.setPos(x, y, z);
        level.addFreshEntity(e);
        return e;
    }

    /**
     * Counts the server's sound records for one event, so a product of two counts equal to 1 means
     * each of the two sounds played exactly once.
     */
    static long played(Supplier<SoundEvent> sound) { return TestGame.serverLevel.sounds.stream().filter(s -> s.sound() == sound.get()).count(); }

    static List<?> sent() { return TestGame.serverLevel.sentParticles.stream().map(ServerLevel.SentParticles::type).toList(); }

    static void near(Vec3 expected, Vec3 actual) { assertEquals(0, expected.distanceTo(actual), 1e-5, actual.toString()); }

    static void fire() { client.clientFireWeapons(me); }

    static int drawnBay() {
        // The bay armed in weapon slot 1 is found as the first weapon under key 2 of the client's
        // weapon map.
        Weapon bay = client.getWeapons().get(2).get(0);
        DeferredRenderBuffer buffer = new DeferredRenderBuffer();
        WeaponRendererRegistry.get(bay).render(client, bay, new PoseStack(), buffer, 0, 1f);
        // Sums the vertices over all buffers; a smaller total means less of the bay is drawn,
        // which the bay test reads as a bomb having left.
        return buffer.buffers.values().stream().mapToInt(b -> b.vertices.size()).sum();
    }

    @Test
    void turretShootsTracersAlongTheAimEveryThirdTickWhileCartridgesLast() {
        arm(() -> GUN_TURRET.get(), 0, () -> CARTRIDGE.get(), 2);
        me.setYRot(-90); // looking along +x, 30 degrees up
        me.setXRot(-30);
        tick(2);
        // Two fires within the same tick give one shot: the second is refused, so one of the two
        // cartridges remains.
        fire();
        fire();
        TracerBulletEntity bullet = all(TestGame.serverLevel, TracerBulletEntity.class).get(0);
        assertEquals(6f, bullet.getDamage());
        assertSame(pilot, bullet.getOwner());
        // Worked example: 6.5 * cos 30° ≈ 5.63 along x and 6.5 * sin 30° = 3.25 up, within 0.3.
        assertEquals(0, bullet.getDeltaMovement().distanceTo(new Vec3(5.63, 3.25, 0)), 0.3); // 6.5 along the aim
        assertEquals(1, server.getSlots("inventory").get(0).getCount());
        assertEquals(List.of(SteampunkedParticles.MUZZLE_FLASH.get(), SteampunkedParticles.EXHAUST.get(), SteampunkedParticles.CASING.get()), sent());
        assertEquals(1, played(GUN_TURRET_FIRE) * played(GUN_TURRET_FIRE_DISTANT));
        // The recoil value is interpolated across the tick: 2 at half a tick after the shot and 4
        // a full tick later.
        RenderKit.draw(client, Vec3.ZERO, 0.5f); // half a tick after the shot
        assertEquals(2f, BBAnimationVariables.get("steam_recoil"), 1e-4);
        // The animation variables carry the opposite signs of the rotations set above: yRot -90
        // reads as yaw 90, and xRot -30 reads as pitch 30.
        assertEquals(90f, BBAnimationVariables.get("yaw"), 0.5);
        assertEquals(30f, BBAnimationVariables.get("pitch"), 0.5);
        tick(1);
        RenderKit.draw(client, Vec3.ZERO, 0f);
        assertEquals(4f, BBAnimationVariables.get("steam_recoil"), 1e-4);
        // Traced from the first shot: two ticks later the fire is still refused and the count
        // stays 1, and at three ticks the second shot takes the last cartridge. The fire after
        // three more ticks finds none, so the count stays 2.
        tick(1);
        fire();
        assertEquals(1, played(GUN_TURRET_FIRE));
        tick(1);
        fire();
        tick(3);
        fire(); // no cartridge left
        assertEquals(2, played(GUN_TURRET_FIRE));
    }

    @Test
    void bayDropsBombsBelowTheMountOncePerSecondWhileBombsLast() {
        arm(() -> BOMB_BAY.get(), 1, () -> BOMB.get(), 2);
        int loaded = drawnBay();
        fire();
        SteamBombEntity bomb = all(TestGame.serverLevel, SteamBombEntity.class).get(0);
        assertSame(pilot, bomb.getOwner());
        // The bomb starts 1.3 below the mount's height, at the mount's z and the Buzzard's x; with
        // the Buzzard at y 100, that is 100 + mount y - 1.3.
        near(server.position().add(0, BuzzardEntity.BOMB_BAY_MOUNT.y() - 1.3, BuzzardEntity.BOMB_BAY_MOUNT.z()), bomb.position());
        // It leaves almost at rest, moving only 0.05 per tick downwards.
        near(new Vec3(0, -0.05, 0), bomb.getDeltaMovement());
        assertEquals(1, server.getSlots("inventory").get(0).getCount());
        assertTrue(drawnBay() < loaded); // the bomb has left the bay
        // Nineteen ticks after the drop a fire is still refused, and at the twentieth the bay is
        // drawn full again and accepts the next drop, which is one drop per second.
        tick(19);
        fire();
        assertEquals(1, played(BOMB_DROP));
        tick(1);
        assertEquals(loaded, drawnBay());
        fire();
        tick(20);
        fire(); // no bomb left
        assertEquals(2, played(BOMB_DROP));
    }

    @Test
    void bombFallsFasterAndExplodesOnceOnTheGroundSendingItsImpactWithin512() {
        arm(() -> BOMB_BAY.get(), 1, () -> BOMB.get(), 1);
        ServerLevel level = TestGame.serverLevel;
        // The explosion at y 91 asserted below is the top face of this stone block.
        level.blocks.put(new BlockPos(0, 90, -2), Blocks.STONE.defaultBlockState());
        // Listeners at x 400 and 600: only the first is within 512 blocks and gets an impact,
        // along with the pilot.
        for (double d : new double[] {400, 600}) {
            ServerPlayer p = new ServerPlayer(level);
            p.setPos(d, 91, -2);
            level.addFreshEntity(p);
        }
        fire();
        SteamBombEntity bomb = all(level, SteamBombEntity.class).get(0);
        // speed starts at 0, so the first check only needs the bomb to be falling; after that,
        // every tick must be faster than the one before until the bomb is removed.
        for (double speed = 0; !bomb.isRemoved(); tick(1)) {
            assertTrue(-bomb.getDeltaMovement().y > speed);
            speed = -bomb.getDeltaMovement().y;
        }
        // Five more ticks show that a single explosion is recorded and none follows.
        tick(5);
        assertEquals(1, level.explosions.size());
        Level.Explosion boom = level.explosions.get(0);
        assertEquals(91, boom.y(), 1e-6);
        assertEquals(3.5f, boom.radius());
        assertEquals(Level.ExplosionInteraction.TNT, boom.interaction());
        assertEquals(1, played(EXPLOSION) * played(EXPLOSION_DISTANT));
        assertEquals(List.of(SteampunkedParticles.BANG.get(), SteampunkedParticles.SMOKE_CLUSTER.get()), sent());
        assertFalse(level.entities.contains(bomb));
        assertEquals(2, impacts.size()); // the pilot and the player 400 blocks away
        Impact impact = impacts.get(0);
        // Kind 0 is the block impact, with the hit block's position and its state id.
        assertEquals(List.of(0, 91.0, new BlockPos(0, 90, -2), Block.getId(Blocks.STONE.defaultBlockState())),
                List.of(impact.kind(), impact.at().y, impact.pos(), impact.state()));
        near(new Vec3(0, 1, 0), impact.normal());
        // a bomb falling fast through one block of water onto stone, in a single tick: a water impact
        level.blocks.put(new BlockPos(0, 90, 3), Blocks.STONE.defaultBlockState());
        level.fluids.put(new BlockPos(0, 91, 3), Fluids.WATER.defaultFluidState());
        // Worked example: from y 93 at -3 per tick, one tick takes the bomb to y 90, through the
        // water block at 91 onto the stone. The two entries, one per listener in range, both
        // report water.
        spawn(SteampunkedEntities.STEAM_BOMB, level, 0.5, 93, 3.5).setDeltaMovement(0, -3, 0);
        impacts.clear();
        tick(2);
        assertEquals(List.of(BulletImpactMessage.KIND_WATER, BulletImpactMessage.KIND_WATER), impacts.stream().map(Impact::kind).toList());
    }

    @Test
    void bombPassesDropperAndAircraftButMeetsOthers() {
        ServerPlayer pilot = TestGame.serverPlayer, other = new ServerPlayer(level), rider = new ServerPlayer(level);
        level.addFreshEntity(rider);
        BuzzardEntity b = buzzard(level, pilot, rider);
        put(b, "steampunked_rear_bay", 0, EXTRA_SEAT.get(), 1);
        b.setPos(5, 105, 5);
        pilot.setPos(5, 108, 5);
        rider.setPos(5, 104, 5); // a second rider below the pilot
        other.setPos(5, 100, 5);
        level.addFreshEntity(other);
        // The bomb falls past its owner at 108, the Buzzard at 105 and the second rider at 104,
        // and meets the other player at 100. The explosion sits at 100 + 1.8 (player height) + 0.3
        // = 102.1. Each of the three players receives one entity impact, kind 1.
        spawn(SteampunkedEntities.STEAM_BOMB, level, 5, 110, 5).setOwner(pilot);
        for (int i = 0; i < 40; i++) level.tickEntities();
        assertEquals(1, level.explosions.size());
        assertEquals(102.1, level.explosions.get(0).y(), 0.01); // the top of the other's box, grown by 0.3
        assertEquals(List.of(1, 1, 1), impacts.stream().map(Impact::kind).toList()); // to the three players
    }

    @Test
    void bombGoneAfter600TicksInTheAirItsClientCopyWhistlesOnceAndSmokes() {
        Minecraft mc = Minecraft.getInstance();
        // Both bombs are far above every block, so nothing is hit; the client copy is ticked by
        // the launcher tick.
        SteamBombEntity bomb = spawn(SteampunkedEntities.STEAM_BOMB, level, 0, 1e6, 0), copy = spawn(SteampunkedEntities.STEAM_BOMB, mc.level, 0, 1e6, 0);
        // The bomb lives through 600 ticks and is removed on the 601st without any explosion.
        tick(600);
        assertFalse(bomb.isRemoved());
        tick(1);
        assertTrue(bomb.isRemoved() && level.explosions.isEmpty());
        assertEquals(1, mc.getSoundManager().played.stream().filter(s -> s instanceof EntityBoundSoundInstance e && e.entity == copy
                && e.location.equals(BOMB_WHISTLE.get().location())).count());
        assertTrue(mc.level.particles.stream().anyMatch(p -> p.options() == ParticleTypes.SMOKE));
    }

    static TracerBulletEntity bullet(Level level, double x, double y, double z) { return spawn(SteampunkedEntities.TRACER_BULLET, level, x, y, z); }

    @Test
    void tracerFliesWithDragAndGravityAndItsClientCopyKeepsTheLaunchVelocity() {
        TracerBulletEntity bullet = bullet(level, 0.5, 1000, 0.5);
        // Launches at speed 2 along +x with no spread.
        bullet.shoot(1, 0, 0, 2f, 0f);
        TracerBulletEntity copy = bullet(Minecraft.getInstance().level, 0.5, 1000, 0.5);
        // Copies the server bullet's synced data onto the client copy, as entity tracking would.
        copy.getEntityData().assignValues(bullet.getEntityData());
        copy.lerpMotion(Vec3.ZERO); // a later motion update from the server is ignored
        near(new Vec3(2, 0, 0), copy.getDeltaMovement());
        tick(1);
        for (TracerBulletEntity b : List.of(bullet, copy)) {
            near(new Vec3(2.5, 1000, 0.5), b.position());
            // Worked example: the tick first moves the bullet by its launch velocity (0.5 + 2 =
            // 2.5), then applies drag and gravity, giving 2 * 0.99 = 1.98 along x and -0.03 in y.
            near(new Vec3(1.98, -0.03, 0), b.getDeltaMovement());
        }
        // The bullet lives 100 ticks and is removed on the 101st, in the same tick as its client
        // copy; it hits nothing, so no impact is sent.
        tick(99);
        assertFalse(bullet.isRemoved());
        tick(1);
        assertTrue(bullet.isRemoved() && copy.isRemoved());
        assertTrue(impacts.isEmpty());
    }

    @Test
    void tracerSplashesOncePerBulletIntoWaterOrLava() {
        // Water at y 100 and 95 in the x 10 column: the falling bullet splashes at the first
        // surface only, once per bullet.
        for (int y : new int[] {100, 95}) level.fluids.put(new BlockPos(10, y, 0), Fluids.WATER.defaultFluidState());
        level.fluids.put(new BlockPos(20, 100, 0), Fluids.LAVA.defaultFluidState());
        level.fluids.put(new BlockPos(30, 100, 0), Fluids.WATER.defaultFluidState());
        bullet(level, 10.5, 105.5, 0.5).setDeltaMovement(0, -2, 0);
        bullet(level, 20.5, 105.5, 0.5).setDeltaMovement(0, -2, 0);
        bullet(level, 30.5, 100.5, 0.5).setDeltaMovement(0, -2, 0); // starts under water: no splash
        level.fluids.put(new BlockPos(40, 100, 0), Fluids.WATER.defaultFluidState());
        TracerBulletEntity spent = bullet(level, 40.5, 101.5, 0.5);
        spent.setDeltaMovement(0, -2, 0);
        spent.tickCount = 100; // gone on its next tick, before it reaches the water: no splash
        tick(10);
        assertEquals(List.of(2, 3), impacts.stream().map(Impact::kind).toList());
        // The splash point is the top face of the water block at y 100, that is y 101; water gives
        // kind 2 and lava kind 3.
        near(new Vec3(10.5, 101, 0.5), impacts.get(0).at());
        near(new Vec3(0, 1, 0), impacts.get(1).normal());
    }

    @Test
    void tracerSendsOneImpactOnABlockOrAnEntity() {
        level.blocks.put(new BlockPos(5, 100, 0), Blocks.STONE.defaultBlockState());
        // From x 0.5 at speed 2 along +x, the bullet meets the stone's west face at x 5, giving
        // kind 0.
        bullet(level, 0.5, 100.5, 0.5).shoot(1, 0, 0, 2f, 0f);
        Player target = new Player(level); // not a ServerPlayer: no receiver
        target.setPos(0.5, 200, 20.5);
        level.addFreshEntity(target);
        // Worked example: the target's box starts at z 20.5 - 0.3 (half of a player's 0.6 width) =
        // 20.2, grown by 0.3 to 19.9. The bullet at y 201 lies within the target's height, which
        // starts at y 200.
        bullet(level, 0.5, 201, 0.5).shoot(0, 0, 1, 4f, 0f);
        tick(20);
        assertEquals(List.of(0, 1), impacts.stream().map(Impact::kind).toList());
        Impact block = impacts.get(0), hit = impacts.get(1);
        assertEquals(5, block.at().x, 1e-9); // the west face
        near(new Vec3(-1, 0, 0), block.normal());
        assertEquals(new BlockPos(5, 100, 0), block.pos());
        assertEquals(Block.getId(Blocks.STONE.defaultBlockState()), block.state());
        assertEquals(19.9, hit.at().z, 1e-6); // the target's box, grown by 0.3
        assertEquals(-1, hit.normal().z, 0.01); // against the flight
    }

    @Test
    void bulletImpactsReachPlayersWithin256() {
        // The 256-block reach is inclusive: the player at 256 receives the impact and the one at
        // 257 does not.
        for (double d : new double[] {256, 257}) {
            ServerPlayer p = new ServerPlayer(level);
            p.setPos(d, 0, 0);
            level.addFreshEntity(p);
        }
        BulletImpactMessage.sendNear(level, new BulletImpactMessage(0, 0, Vec3.ZERO, 0, 1, 0, BlockPos.containing(Vec3.ZERO), null));
        assertEquals(2, impacts.size()); // the players at 0 and 256
    }

    static void pressV() { // held for two ticks: one step
        PRESSED.add(KEY_V);
        tick(2);
        PRESSED.remove(KEY_V);
        tick(1);
    }

    @Test
    void switchKeyStepsTheSelectionWhichFireUses() {
        arm(() -> GUN_TURRET.get(), 0, () -> CARTRIDGE.get(), 9);
        put(server, "steampunked_weapon", 1, BOMB_BAY.get(), 1);
        put(client, "steampunked_weapon", 1, BOMB_BAY.get(), 1);
        put(server, "inventory", 1, BOMB.get(), 9);
        me.stopRiding();
        tick(1);
        me.startRiding(client); // boarding shows the hint once
        tick(3);
        pressV();
        pressV();
        // Traced: the hint comes on boarding, then the first V steps from all weapons to the
        // turret and the second to the bay.
        assertEquals(List.of("Weapon: All weapons. Press V to switch.", "Brass Gun Turret (1 of 2)", "Bomb Bay (2 of 2)"),
                me.overlayMessages.stream().map(Component::getString).toList());
        client.clientFireWeapons(me); // the bay only
        assertEquals(1, all(TestGame.serverLevel, SteamBombEntity.class).size());
        assertTrue(all(TestGame.serverLevel, TracerBulletEntity.class).isEmpty());
    }

    @Test
    void cycleOverSlotsTwoAndFiveAndAVanishedSlot() {
        ServerPlayer pilot = TestGame.serverPlayer;
        BuzzardEntity buzzard = buzzard(level, pilot);
        ItemStack turret = new ItemStack(GUN_TURRET.get());
        // The weapons are put straight into the weapon map under keys 2 and 5, bypassing the
        // inventory.
        for (int slot : new int[] {2, 5})
            buzzard.getWeapons().put(slot, List.of(new BrassGunTurret(buzzard, turret, new WeaponMount(new Matrix4f(), false), slot)));
        WeaponSelection selection = new WeaponSelection();
        List<String> steps = new ArrayList<>();
        // Five steps: 1 of 2, 2 of 2, back to all weapons, then around again, which ends on the
        // slot 5 turret.
        for (int i = 0; i < 5; i++) steps.add(selection.cycle(buzzard, pilot).getString());
        assertEquals(List.of("Brass Gun Turret (1 of 2)", "Brass Gun Turret (2 of 2)", "All weapons", "Brass Gun Turret (1 of 2)",
                "Brass Gun Turret (2 of 2)"), steps);
        buzzard.getWeapons().put(7, buzzard.getWeapons().remove(5)); // slot 5 is gone
        // The selection still pointed at slot 5; once that key is gone it falls back to all
        // weapons.
        assertEquals("All weapons", selection.describeCurrent(buzzard, pilot).getString());
    }

    /** A tick, then the server's state reaches the client's Buzzard. */
    static boolean step(BuzzardEntity server, BuzzardEntity client) {
        tick(1);
        // Copies the server Buzzard's synced data onto the client Buzzard after every tick, since
        // nothing else carries it across.
        client.getEntityData().assignValues(server.getEntityData());
        return server.isWhistling();
    }

    @Test
    void pilotHoldingHWhistlesWhileNoScreenIsOpen() {
        Minecraft mc = Minecraft.getInstance();
        BuzzardEntity s = buzzard(level, TestGame.serverPlayer), c = buzzard(mc.level, mc.player);
        PRESSED.add(KEY_H);
        assertTrue(step(s, c));
        // With a screen open the held H does not count, and the whistle stops.
        mc.gui.screen = new Screen();
        assertFalse(step(s, c));
        mc.gui.screen = null;
        assertTrue(step(s, c) && step(s, c));
        PRESSED.remove(KEY_H);
        assertFalse(step(s, c) || step(s, c));
        // The client plays the whistle as intro, loop and outro in that order; distinct drops the
        // repeats.
        assertEquals(List.of(WHISTLE_INTRO.get().location(), WHISTLE_LOOP.get().location(),
                WHISTLE_OUTRO.get().location()), mc.getSoundManager().played.stream()
                .map(x -> ((AbstractSoundInstance) x).location).filter(l -> l.getPath().startsWith("buzzard.whistle")).distinct().toList());
    }

    @Test
    void onlyThePilotWhistlesAndItStopsWhenNobodyFlies() {
        ServerPlayer rider = TestGame.serverPlayer, pilot = new ServerPlayer(level);
        level.addFreshEntity(pilot);
        BuzzardEntity buzzard = buzzard(level, pilot, rider);
        // sendToServer handles the message as coming from NetworkHandler.serverPlayer, the rear
        // rider until it is set to the pilot below, so this message is ignored.
        NetworkHandler.sendToServer(new WhistleMessage(true)); // from the rear seat
        assertFalse(buzzard.isWhistling());
        NetworkHandler.serverPlayer = pilot;
        NetworkHandler.sendToServer(new WhistleMessage(true));
        level.tickEntities();
        assertTrue(buzzard.isWhistling());
        pilot.stopRiding();
        rider.stopRiding();
        // Once both riders are off, a single level tick stops the whistle.
        level.tickEntities();
        assertFalse(buzzard.isWhistling());
    }
}
