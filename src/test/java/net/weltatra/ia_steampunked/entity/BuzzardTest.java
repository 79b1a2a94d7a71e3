/*
 * Exercises a Buzzard spawned from the mod's entity type on the server or client test level. It
 * covers door toggling and timing, seat count, what each inventory slot accepts, how upgrades
 * combine into stat totals, fuel gauge syncing and easing, and how weapons follow their slots.
 * Slots are looked up by type and position in the inventory description, so no index is
 * hard-coded. Most changes take effect on the next tickEntities call, which is why tests put items
 * and then tick before asserting.
 */
package net.weltatra.ia_steampunked.entity;

import static net.weltatra.ia_steampunked.inventory.SteampunkedSlots.*;
import static net.weltatra.ia_steampunked.registry.SteampunkedItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import immersive_aircraft.entity.inventory.VehicleInventoryDescription;
import immersive_aircraft.entity.weapon.Weapon;
import immersive_aircraft.item.upgrade.VehicleStat;
import immersive_aircraft.item.upgrade.VehicleUpgradeRegistry;
import immersive_aircraft.screen.VehicleScreenHandler;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.entity.weapon.BrassBombBay;
import net.weltatra.ia_steampunked.entity.weapon.BrassGunTurret;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;
import net.weltatra.ia_steampunked.registry.SteampunkedSounds;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** J9-J14: a Buzzard from the mod's registered type, its slots built from buzzard.json. */
class BuzzardTest {
    /**
     * Registered once when the class loads: COAL with no upgrade, BOOSTER adding 0.3 engine speed
     * and DRAIN taking 1.5 fuel, each upgrade registered from JSON under the same id as its item.
     */
    static final Item COAL = item("minecraft:coal", null), BOOSTER = item("test:booster", "{\"engineSpeed\": 0.3}"),
            DRAIN = item("test:drain", "{\"fuel\": -1.5}");

    /**
     * start() runs first so the registries exist; the upgrade entry goes in before the item so
     * both share one id.
     */
    static Item item(String id, String upgrade) {
        TestGame.start();
        if (upgrade != null) VehicleUpgradeRegistry.INSTANCE.register(id, JsonParser.parseString(upgrade).getAsJsonObject());
        return Registry.register(BuiltInRegistries.ITEM, Identifier.parse(id), new Item(new Item.Properties()));
    }

    static BuzzardEntity spawn(Level level) {
        BuzzardEntity b = SteampunkedEntities.BUZZARD.get().create(level, EntitySpawnReason.TRIGGERED);
        level.addFreshEntity(b);
        return b;
    }

    /**
     * Turns "the nth slot of this type" into an inventory index using the Buzzard's inventory
     * description.
     */
    static int slot(BuzzardEntity b, String type, int n) { return b.getInventoryDescription().getSlots(type).get(n).index(); }

    static ItemStack put(BuzzardEntity b, String type, int n, ItemStack stack) {
        b.getInventory().setItem(slot(b, type, n), stack);
        return stack;
    }

    static ItemStack of(Supplier<Item> item) { return new ItemStack(item.get(), 1); }

    static BuzzardEntity serverBuzzard() {
        TestGame.server();
        return spawn(TestGame.serverLevel);
    }

    /**
     * Each round runs one tick of every entity in the level.
     */
    static void tick(Level level, int n) { for (int i = 0; i < n; i++) level.tickEntities(); }

    /**
     * Sets the player's position and look before interacting, because whether the door toggles
     * depends on where the player stands and looks.
     */
    static InteractionResult use(BuzzardEntity b, Player p, double x, double y, double z, float yRot, float xRot) {
        p.setPos(x, y, z);
        p.setYRot(yRot);
        p.setXRot(xRot);
        return b.interact(p, InteractionHand.MAIN_HAND, Vec3.ZERO);
    }

    @Test // J9
    void usingTheDoorwayFromTheDoorSideTogglesTheDoor() {
        BuzzardEntity b = serverBuzzard();
        ServerPlayer p = TestGame.serverPlayer;
        assertEquals(InteractionResult.SUCCESS, use(b, p, 3, 0.9, -0.2, 90, 0)); // eye level with the doorway, looking -x
        assertTrue(b.isDoorOpen());
        use(b, p, 3, 0.9, -0.2, 90, 0);
        assertFalse(b.isDoorOpen());
    }

    @Test // J9 rule: far side looking over the roof into the doorway, the hull below it, the doorway behind the tail
    void theDoorDoesNotOpenFromTheFarSideOrThroughTheHull() {
        BuzzardEntity b = serverBuzzard();
        ServerPlayer p = TestGame.serverPlayer;
        // None of these toggles the door: standing past the far side looking down over the roof,
        // the success spot lowered to y 0 so the eyes face the hull, or a point 6 back behind the
        // tail.
        assertEquals(InteractionResult.PASS, use(b, p, -1, 3.38, -0.2, -90, 53.8f));
        assertEquals(InteractionResult.PASS, use(b, p, 3, 0, -0.2, 90, 0));
        assertEquals(InteractionResult.PASS, use(b, p, 0.4, 0.9, -6, 0, 0));
        assertFalse(b.isDoorOpen());
    }

    @Test // J9
    void boardingClosesTheDoorTwelveTicksLaterAndLeavingOpensIt() {
        BuzzardEntity b = serverBuzzard();
        ServerPlayer p = TestGame.serverPlayer;
        b.setDoorOpen(true);
        tick(b.level(), 1);
        p.startRiding(b);
        // Eleven ticks after boarding the door is still open; the twelfth tick closes it.
        tick(b.level(), 11);
        assertTrue(b.isDoorOpen());
        tick(b.level(), 1);
        assertFalse(b.isDoorOpen());
        p.stopRiding();
        // Leaving opens the door again within one tick.
        tick(b.level(), 1);
        assertTrue(b.isDoorOpen());
    }

    @Test // J9 rule: a loaded Buzzard with its passenger aboard keeps its open door
    void theFirstServerTickLeavesALoadedDoorAsItWas() {
        // saved exists only to produce save data in the same level; b is a second spawned Buzzard
        // that loads it.
        BuzzardEntity saved = serverBuzzard(), b = spawn(saved.level());
        saved.setDoorOpen(true);
        ValueOutput out = ValueOutput.create();
        saved.saveWithoutId(out);
        saved.discard();
        b.load(ValueInput.of(out.values()));
        TestGame.serverPlayer.startRiding(b);
        // A live boarding closes the door after twelve ticks, but a Buzzard loaded with its door
        // open keeps it open for 20 ticks with a rider aboard.
        tick(b.level(), 20);
        assertTrue(b.isDoorOpen());
    }

    @Test // J9
    void theClientPlaysTheDoorSoundOnAChangeNotOnItsFirstTick() {
        TestGame.client();
        Level level = Minecraft.getInstance().level;
        BuzzardEntity b = spawn(level);
        b.setDoorOpen(true);
        tick(level, 1);
        b.setDoorOpen(false);
        tick(level, 1);
        // Only door sounds are compared, so other client sounds don't affect the result, and
        // opening on the first tick adds none.
        assertEquals(List.of(SteampunkedSounds.DOOR_CLOSE.get()), level.sounds.stream().map(Level.PlayedSound::sound)
                .filter(s -> s == SteampunkedSounds.DOOR_OPEN.get() || s == SteampunkedSounds.DOOR_CLOSE.get()).toList());
    }

    @Test // J10
    void twoSeatsWithTheExtraSeatOneWithoutAndSurplusPassengersLeaveOneATick() {
        BuzzardEntity b = serverBuzzard();
        ServerPlayer pilot = TestGame.serverPlayer;
        put(b, REAR_BAY, 0, of(EXTRA_SEAT));
        pilot.startRiding(b);
        // Two more players try to board after the pilot, asking for three riders in all.
        for (int i = 0; i < 2; i++) new ServerPlayer(TestGame.serverLevel).startRiding(b);
        tick(b.level(), 1);
        // With the extra seat the Buzzard keeps two riders, and still two a tick later.
        assertEquals(2, b.getPassengers().size());
        tick(b.level(), 1);
        assertEquals(2, b.getPassengers().size());
        put(b, REAR_BAY, 0, ItemStack.EMPTY);
        tick(b.level(), 1);
        // Without the extra seat one rider remains, and it is the pilot who boarded first.
        assertEquals(List.of(pilot), b.getPassengers());
    }

    @Test // J11
    void weaponSlotsTakeOneWeaponPerMountType() {
        BuzzardEntity b = serverBuzzard();
        // Slots from the screen handler are selected with inventory indices from slot(), matching
        // how the Buzzard's inventory is laid out.
        List<Slot> slots = new VehicleScreenHandler(b).slots;
        Slot first = slots.get(slot(b, WEAPON, 0)), second = slots.get(slot(b, WEAPON, 1));
        assertFalse(first.mayPlace(of(PONTOONS)));
        // put returns the stack, so the first slot is checked against the gun turret it now holds;
        // after that the second slot refuses another turret but accepts a bomb bay.
        assertTrue(first.mayPlace(put(b, WEAPON, 0, of(GUN_TURRET))));
        assertFalse(second.mayPlace(of(GUN_TURRET)));
        assertTrue(second.mayPlace(of(BOMB_BAY)));
    }

    @Test // J11
    void upgradeSlotsTakePontoonsAndUpgradesButNoItemTwice() {
        BuzzardEntity b = serverBuzzard();
        List<Slot> slots = new VehicleScreenHandler(b).slots;
        Slot first = slots.get(slot(b, UPGRADE, 0)), second = slots.get(slot(b, UPGRADE, 1));
        assertFalse(first.mayPlace(of(GUN_TURRET)));
        assertTrue(first.mayPlace(of(PONTOONS)));
        // Upgrades work the same way: with a closed cab in the first slot, the second refuses
        // another cab but still takes pontoons.
        assertTrue(first.mayPlace(put(b, UPGRADE, 0, of(CLOSED_CAB))));
        assertFalse(second.mayPlace(of(CLOSED_CAB)));
        assertTrue(second.mayPlace(of(PONTOONS)));
    }

    @Test // J11
    void theRearBayTakesBaysAndTheCrateStaysWhileItHoldsItems() {
        BuzzardEntity b = serverBuzzard();
        ServerPlayer p = TestGame.serverPlayer;
        List<Slot> slots = new VehicleScreenHandler(b).slots;
        Slot bay = slots.get(slot(b, REAR_BAY, 0)), crate = slots.get(slot(b, CRATE, 0));
        assertFalse(bay.mayPlace(of(PONTOONS)));
        // The crate slot stays inactive until a storage crate sits in the rear bay.
        assertFalse(crate.isActive());
        assertTrue(bay.mayPlace(put(b, REAR_BAY, 0, of(STORAGE_CRATE))));
        // A tick is needed before the new crate's slot accepts items.
        tick(b.level(), 1);
        assertTrue(crate.mayPlace(put(b, CRATE, 0, new ItemStack(COAL, 5))));
        // While the crate holds coal the rear bay item cannot be taken out; emptying the crate
        // allows it again.
        assertFalse(bay.mayPickup(p));
        put(b, CRATE, 0, ItemStack.EMPTY);
        assertTrue(bay.mayPickup(p));
    }

    @Test // J11
    void removingTheCrateDropsWhatItHeld() {
        BuzzardEntity b = serverBuzzard();
        put(b, REAR_BAY, 0, of(STORAGE_CRATE));
        ItemStack coal = put(b, CRATE, 3, new ItemStack(COAL, 5));
        tick(b.level(), 1);
        assertTrue(b.level().drops.isEmpty());
        put(b, REAR_BAY, 0, ItemStack.EMPTY);
        // Two ticks after the crate is removed there is one drop holding all five coal, and the
        // stack that sat in the crate is emptied.
        tick(b.level(), 2);
        assertEquals(1, b.level().drops.size());
        assertEquals(5, b.level().drops.get(0).stack().getCount());
        assertTrue(coal.isEmpty());
    }

    @Test // J11
    void ornamentAndAmmoSlotsTakeNothingAndEachSlotTypeHasItsTooltip() {
        BuzzardEntity b = serverBuzzard();
        for (String type : List.of(WEAPON, UPGRADE, REAR_BAY, CRATE, ORNAMENT, AMMO)) {
            // A bare Description is enough to read the tooltip, which must resolve to text rather
            // than echo the raw translation key.
            Description d = new Description(type, 0, 0, 0, null);
            assertNotEquals("ia_steampunked.slot." + type, d.getToolTip().orElseThrow().get(0).getString());
            if (type.equals(ORNAMENT) || type.equals(AMMO))
                for (Supplier<Item> item : List.of(ORNAMENT_KIWI, CARTRIDGE, BOMB))
                    assertFalse(d.getSlot(b, b.getInventory()).mayPlace(of(item)), type);
        }
    }

    @Test // J12: pontoons ENGINE_SPEED -0.05 scales, the booster's +0.3 then adds
    void upgradesCombineNegativesScalingThenPositivesAdding() {
        BuzzardEntity b = serverBuzzard();
        put(b, UPGRADE, 0, new ItemStack(BOOSTER, 1));
        put(b, UPGRADE, 1, of(PONTOONS));
        tick(b.level(), 1);
        // ENGINE_SPEED is 1 × (1 − 0.05) + 0.3 = 1.25; the booster changes none of the other three
        // totals.
        assertArrayEquals(new float[] {1.25f, 1.3f, 1.02f, 0.996f}, new float[] {b.getTotalUpgrade(VehicleStat.ENGINE_SPEED),
                b.getTotalUpgrade(VehicleStat.FRICTION), b.getTotalUpgrade(VehicleStat.WATER_FRICTION),
                b.getTotalUpgrade(VehicleStat.HORIZONTAL_DECAY)}, 1e-6f);
    }

    @Test // J12
    void theLavaTankHalvesFuelAndTheTotalNeverGoesBelowZero() {
        BuzzardEntity b = serverBuzzard();
        put(b, REAR_BAY, 0, of(EXTRA_LAVA_TANK));
        tick(b.level(), 1);
        // The lava tank alone gives a fuel total of 0.5.
        assertEquals(0.5f, b.getTotalUpgrade(VehicleStat.FUEL), 1e-6);
        put(b, UPGRADE, 0, new ItemStack(DRAIN, 1));
        tick(b.level(), 1);
        // Adding DRAIN's −1.5 would push the total below zero, so it is held at 0.
        assertEquals(0f, b.getTotalUpgrade(VehicleStat.FUEL));
    }

    @Test // J12
    void pontoonsLiftTheHullInWaterLevelItsPitchAndKeepTheEngineRunning() {
        TestGame.server();
        Level level = TestGame.serverLevel;
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++) level.fluids.put(new BlockPos(x, 0, z), Fluids.WATER.defaultFluidState());
        BuzzardEntity plain = spawn(level), floating = spawn(level);
        put(floating, UPGRADE, 0, of(PONTOONS));
        for (BuzzardEntity b : List.of(plain, floating)) {
            b.setXRot(20f);
            put(b, VehicleInventoryDescription.BOILER, 0, new ItemStack(COAL, 2));
            // Both Buzzards get the same pitch, two coal and full throttle, so only the pontoons
            // differ.
            b.setEngineTarget(1f);
        }
        tick(level, 1);
        assertTrue(floating.getDeltaMovement().y > 0);
        assertEquals(0.0, plain.getDeltaMovement().y);
        // In one tick the pontoons bring the pitch from 20 to 18, lift the hull and keep the
        // engine running; the plain Buzzard has no vertical motion, keeps 20 and has no engine
        // power.
        assertEquals(18f, floating.getXRot(), 1e-4);
        assertEquals(20f, plain.getXRot());
        assertTrue(floating.getEnginePower() > 0f);
        assertEquals(0f, plain.getEnginePower());
    }

    @Test // J12
    void closedCabTurboAndTopWeaponShowInTheirFlags() {
        BuzzardEntity b = serverBuzzard();
        put(b, UPGRADE, 0, of(CLOSED_CAB));
        put(b, UPGRADE, 1, of(SPOUT_TURBO));
        put(b, WEAPON, 0, of(BOMB_BAY));
        tick(b.level(), 1);
        assertTrue(b.hasClosedCab() && b.hasTurbo() && !b.hasPontoons());
        // A bomb bay in the first weapon slot does not count as a top weapon; the gun turret in
        // the second slot does.
        assertFalse(b.hasTopWeapon());
        put(b, WEAPON, 1, of(GUN_TURRET));
        tick(b.level(), 1);
        assertTrue(b.hasTopWeapon());
    }

    @Test // J13
    void theServerSyncsEngineAndBoilerFuelEveryTenTicks() {
        BuzzardEntity b = serverBuzzard();
        put(b, VehicleInventoryDescription.BOILER, 0, new ItemStack(COAL, 2));
        b.setEngineTarget(1f);
        tick(b.level(), 9);
        // After nine ticks the synced level still reads 0; the tenth tick sends it.
        assertEquals(0f, b.getFuelLevel());
        tick(b.level(), 1);
        assertEquals((1590 + 1600) / 20000f, b.getFuelLevel(), 1e-6); // one coal burning 10 ticks, one left
    }

    @Test // J13 rule
    void theGaugeReadsEmptyWithNoFuelUsedAndFullAtMost() {
        BuzzardEntity idle = serverBuzzard(), full = spawn(idle.level());
        put(idle, VehicleInventoryDescription.BOILER, 0, new ItemStack(COAL, 2));
        put(full, VehicleInventoryDescription.BOILER, 0, new ItemStack(COAL, 20));
        full.setEngineTarget(1f);
        tick(idle.level(), 10);
        // With two coal and no throttle nothing has burned, so the gauge stays at 0, while twenty
        // coal under full throttle reads 1, the cap.
        assertEquals(0f, idle.getFuelLevel());
        assertEquals(1f, full.getFuelLevel());
    }

    @Test // J13
    @SuppressWarnings("unchecked")
    void theClientEasesItsGaugeTowardTheSyncedLevel() throws ReflectiveOperationException {
        TestGame.client();
        Level level = Minecraft.getInstance().level;
        BuzzardEntity b = spawn(level);
        // The key is a private static field, read by reflection so the test can set the value the
        // way a sync would.
        var field = BuzzardEntity.class.getDeclaredField("FUEL_LEVEL"); // no entity tracker: deliver the synced value
        field.setAccessible(true);
        b.getEntityData().set((EntityDataAccessor<Float>) field.get(null), 0.5f);
        tick(level, 1);
        // The gauge closes a tenth of the gap each tick: 0 + 0.1 × 0.5 = 0.05, then 0.05 + 0.1 ×
        // 0.45 = 0.095.
        assertEquals(0.05f, b.fuelAnim, 1e-6);
        tick(level, 1);
        assertEquals(0.095f, b.fuelAnim, 1e-6);
    }

    @Test // J14
    void eachWeaponSlotGetsItsWeaponAtItsMountWhileTheStackStays() {
        BuzzardEntity b = serverBuzzard();
        int gunSlot = slot(b, WEAPON, 0), baySlot = slot(b, WEAPON, 1);
        put(b, WEAPON, 0, of(GUN_TURRET));
        put(b, WEAPON, 1, of(BOMB_BAY));
        tick(b.level(), 1);
        // getWeapons maps an inventory index to the weapon list for that slot.
        Weapon gun = b.getWeapons().get(gunSlot).get(0), bay = b.getWeapons().get(baySlot).get(0);
        assertInstanceOf(BrassGunTurret.class, gun);
        assertInstanceOf(BrassBombBay.class, bay);
        // Each weapon's mount sits at the Buzzard's constant for its kind.
        assertEquals(BuzzardEntity.TURRET_MOUNT, gun.getMount().transform().getTranslation(new Vector3f()));
        assertEquals(BuzzardEntity.BOMB_BAY_MOUNT, bay.getMount().transform().getTranslation(new Vector3f()));
        tick(b.level(), 1);
        // An unchanged stack keeps the same weapon object across ticks.
        assertSame(gun, b.getWeapons().get(gunSlot).get(0));
        put(b, WEAPON, 0, of(GUN_TURRET));
        tick(b.level(), 1);
        // A new stack in the slot, even of the same item, creates a new weapon.
        assertNotSame(gun, b.getWeapons().get(gunSlot).get(0));
        put(b, WEAPON, 1, ItemStack.EMPTY);
        tick(b.level(), 1);
        // Emptying a slot removes its entry from the map.
        assertFalse(b.getWeapons().containsKey(baySlot));
    }
}
