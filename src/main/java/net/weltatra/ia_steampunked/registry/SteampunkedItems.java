/*
 * Registers the mod's items and builds the contents of the creative tab. The private register
 * helper adds each supplier it returns to TAB_ORDER, and registerHidden does not. Because of this,
 * the tab order follows the order of the calls in register(), and the two unfinished items stay
 * out of the tab. getTabItems then puts one painted buzzard for each Paint value ahead of the
 * other entries. The fields are null until register() runs, and getTabItems calls BUZZARD.get(),
 * so it needs registration to be done first.
 */
package net.weltatra.ia_steampunked.registry;

import immersive_aircraft.cobalt.registration.Registration;
import immersive_aircraft.entity.misc.WeaponMount;
import immersive_aircraft.item.WeaponItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.entity.Paint;
import net.weltatra.ia_steampunked.entity.RearBay;
import net.weltatra.ia_steampunked.item.BombBayItem;
import net.weltatra.ia_steampunked.item.BuzzardItem;
import net.weltatra.ia_steampunked.item.DashOrnamentItem;
import net.weltatra.ia_steampunked.item.RearBayItem;
import net.weltatra.ia_steampunked.item.SteampunkedItem;

/** Item registrations. */
public final class SteampunkedItems {
    private SteampunkedItems() {}

    /**
     * Creative-tab items, appended in registration order by {@link #register(String, Supplier)}.
     */
    public static final List<Supplier<Item>> TAB_ORDER = new ArrayList<>();

    /**
     * getTabItems compares this supplier by reference to leave the unpainted buzzard out of the
     * tab list.
     */
    public static Supplier<Item> BUZZARD;
    public static Supplier<Item> EXTRA_SEAT, EXTRA_LAVA_TANK, STORAGE_CRATE;
    public static Supplier<Item> BOMB_BAY;
    public static Supplier<Item> GUN_TURRET;
    public static Supplier<Item> CLOSED_CAB;
    public static Supplier<Item> SPOUT_TURBO;
    public static Supplier<Item> PONTOONS;
    public static Supplier<Item> ORNAMENT_FROGPORT, ORNAMENT_KIWI, ORNAMENT_SNAIL, ORNAMENT_SMART_OBSERVER;
    public static Supplier<Item> CARTRIDGE;
    public static Supplier<Item> BOMB;
    /** Intermediate items, registered but not shown in the creative tab. */
    public static Supplier<Item> UNFINISHED_CARTRIDGE;
    public static Supplier<Item> UNFINISHED_BOMB;

    /**
     * The order of calls here is the order of the tab: buzzard, weapons, rear bays, upgrades,
     * ornaments, then ammo. The hidden items come last and are not in the tab.
     */
    public static void register() {
        // Limited to one per stack; paint is carried on the stack itself through
        // BuzzardItem.setPaint.
        SteampunkedItems.BUZZARD = register("buzzard",
                () -> new BuzzardItem(props("buzzard").stacksTo(1)));
        // Weapons.
        SteampunkedItems.GUN_TURRET = register("gun_turret",
                () -> new WeaponItem(props("gun_turret").stacksTo(1), WeaponMount.Type.ROTATING));
        SteampunkedItems.BOMB_BAY = register("bomb_bay",
                () -> new BombBayItem(props("bomb_bay").stacksTo(1)));

        // Rear-bay variants.
        SteampunkedItems.EXTRA_SEAT = register("extra_seat",
                () -> new RearBayItem(props("extra_seat").stacksTo(1), RearBay.EXTRA_SEAT));
        SteampunkedItems.EXTRA_LAVA_TANK = register("extra_lava_tank",
                () -> new RearBayItem(props("extra_lava_tank").stacksTo(1), RearBay.LAVA_TANK));
        SteampunkedItems.STORAGE_CRATE = register("storage_crate",
                () -> new RearBayItem(props("storage_crate").stacksTo(1), RearBay.STORAGE_CRATE));

        // Structural upgrades.
        SteampunkedItems.CLOSED_CAB = register("closed_cab",
                () -> new SteampunkedItem(props("closed_cab").stacksTo(1)));
        SteampunkedItems.SPOUT_TURBO = register("spout_turbo",
                () -> new SteampunkedItem(props("spout_turbo").stacksTo(1)));
        SteampunkedItems.PONTOONS = register("pontoons",
                () -> new SteampunkedItem(props("pontoons").stacksTo(1)));
        // Dash ornament trinkets — stackable to 16.
        SteampunkedItems.ORNAMENT_FROGPORT = register("dash_ornament_frogport",
                () -> new DashOrnamentItem(props("dash_ornament_frogport").stacksTo(16), "frogport"));
        // Each ornament passes a second name string to DashOrnamentItem in addition to its item
        // id.
        SteampunkedItems.ORNAMENT_KIWI = register("dash_ornament_kiwi",
                () -> new DashOrnamentItem(props("dash_ornament_kiwi").stacksTo(16), "kiwi"));
        SteampunkedItems.ORNAMENT_SNAIL = register("dash_ornament_snail",
                () -> new DashOrnamentItem(props("dash_ornament_snail").stacksTo(16), "snail"));
        // This name is "smartobserver" with no underscore, unlike the item id, and it is passed as
        // is.
        SteampunkedItems.ORNAMENT_SMART_OBSERVER = register("dash_ornament_smart_observer",
                () -> new DashOrnamentItem(props("dash_ornament_smart_observer").stacksTo(16), "smartobserver"));
        // Ammo.
        SteampunkedItems.CARTRIDGE = register("cartridge",
                () -> new SteampunkedItem(props("cartridge")));
        // The bomb stacks to 16, while the cartridge above sets no limit and keeps the default
        // stack size of Item.Properties.
        SteampunkedItems.BOMB = register("bomb",
                () -> new SteampunkedItem(props("bomb").stacksTo(16)));
        // Unfinished components — hidden from the creative tab.
        SteampunkedItems.UNFINISHED_CARTRIDGE = registerHidden("unfinished_cartridge",
                () -> new Item(props("unfinished_cartridge")));
        // These are plain Item instances registered through registerHidden, so they never reach
        // TAB_ORDER.
        SteampunkedItems.UNFINISHED_BOMB = registerHidden("unfinished_bomb",
                () -> new Item(props("unfinished_bomb")));
    }

    /**
     * Creative-tab contents: one buzzard per paint first, then the other tab items in registration order.
     */
    public static List<ItemStack> getTabItems() {
        var list = new ArrayList<ItemStack>();
        // Adds one stack per Paint in declaration order; setPaint returns the stack it was given
        // after marking it.
        for (var paint : Paint.values())
            list.add(BuzzardItem.setPaint(new ItemStack(BUZZARD.get()), paint));
        // BUZZARD is the same supplier object that register added to TAB_ORDER, so the != test
        // skips exactly that entry. Without it the tab would show an extra unpainted buzzard after
        // the painted ones.
        for (var item : TAB_ORDER)
            if (item != BUZZARD) list.add(new ItemStack(item.get()));
        return list;
    }

    /**
     * Every caller passes the same name to props and to register, so the item's own id matches the
     * registry entry it is stored under.
     */
    private static Item.Properties props(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Steampunked.locate(name)));
    }

    /**
     * Registers the item like registerHidden does, then adds the supplier to the tab list.
     */
    private static Supplier<Item> register(String name, Supplier<Item> item) {
        var registered = registerHidden(name, item);
        TAB_ORDER.add(registered);
        return registered;
    }

    /**
     * Registers the item without adding it to the creative tab.
     */
    private static Supplier<Item> registerHidden(String name, Supplier<Item> item) {
        return Registration.register(BuiltInRegistries.ITEM, Steampunked.locate(name), item);
    }
}
