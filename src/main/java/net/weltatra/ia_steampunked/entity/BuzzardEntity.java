/*
 * Implements a steam-powered airplane on top of the aircraft library's airplane entity. On the
 * server, each tick drops surplus riders, spills the crate slots when no storage rear bay is
 * fitted, pushes a fuel fraction every ten ticks, and runs a door that opens and closes with the
 * rider count. On the client, each tick advances animation accumulators, ornament physics,
 * particles and door sounds, which setAnimationVariables then exports as steam_* model variables.
 * Equipment flags and upgrade totals are cached per tick from the upgrade, rear bay and weapon
 * slots, and tick() clears both caches before anything reads them. Paint, whistle, fuel fraction
 * and door state travel as synced entity data, and only paint and door state are saved.
 */
package net.weltatra.ia_steampunked.entity;

import immersive_aircraft.WeaponRegistry;
import immersive_aircraft.entity.AircraftEntity;
import immersive_aircraft.entity.AirplaneEntity;
import immersive_aircraft.entity.EngineVehicle;
import immersive_aircraft.entity.inventory.VehicleInventoryDescription;
import immersive_aircraft.entity.inventory.slots.SlotDescription;
import immersive_aircraft.entity.misc.TrailDescriptor;
import immersive_aircraft.entity.misc.WeaponMount;
import immersive_aircraft.entity.weapon.Weapon;
import immersive_aircraft.item.WeaponItem;
import immersive_aircraft.item.upgrade.VehicleStat;
import immersive_aircraft.item.upgrade.VehicleUpgrade;
import immersive_aircraft.item.upgrade.VehicleUpgradeRegistry;
import immersive_aircraft.resources.bbmodel.BBAnimationVariables;
import immersive_aircraft.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SpellParticleOption;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.entity.weapon.WeaponSelection;
import net.weltatra.ia_steampunked.inventory.SteampunkedSlots;
import net.weltatra.ia_steampunked.item.BuzzardItem;
import net.weltatra.ia_steampunked.item.DashOrnamentItem;
import net.weltatra.ia_steampunked.item.RearBayProvider;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;
import net.weltatra.ia_steampunked.registry.SteampunkedParticles;
import net.weltatra.ia_steampunked.registry.SteampunkedSounds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * 巡航者 (Buzzard) —— 蒸汽航空器实体，IA 的 AirplaneEntity 子类。
 *
 *   - 继承 IA 的 {@link AirplaneEntity}，物理由父类提供，这里只覆写需要调整的部分。
 *   - 网络同步的字段用 {@link EntityDataAccessor}（客户端↔服务端同步）。
 *   - 客户端负责蒸汽/火焰/水花粒子，以及模型动画变量 steam_*。
 */
public class BuzzardEntity extends AirplaneEntity {

    /** 当前喷漆索引，同步到客户端。 */
    private static final EntityDataAccessor<Integer> PAINT =
            SynchedEntityData.defineId(BuzzardEntity.class, EntityDataSerializers.INT);
    /** 汽笛是否在响。 */
    private static final EntityDataAccessor<Boolean> WHISTLE =
            SynchedEntityData.defineId(BuzzardEntity.class, EntityDataSerializers.BOOLEAN);
    /** 油量占比 0..1（服务端每 10 tick 推送）。 */
    private static final EntityDataAccessor<Float> FUEL_LEVEL =
            SynchedEntityData.defineId(BuzzardEntity.class, EntityDataSerializers.FLOAT);
    /** 舷梯门是否打开。 */
    private static final EntityDataAccessor<Boolean> DOOR_OPEN =
            SynchedEntityData.defineId(BuzzardEntity.class, EntityDataSerializers.BOOLEAN);
    // 门洞在机体局部坐标中的包围盒
    private static final float DOOR_MIN_X = 0.3f, DOOR_MAX_X = 0.9f;
    private static final float DOOR_MIN_Y = 2.05f, DOOR_MAX_Y = 2.95f;
    /** 装了封闭驾驶舱时门洞的上沿。 */
    private static final float DOOR_MAX_Y_CAB = 3.65f;
    /**
     * The door box is 1.0 deep in z, from -0.7 to 0.3. isLookingAtDoor also uses DOOR_MIN_X as a
     * side test, so an eye whose local x is below 0.3 never counts.
     */
    private static final float DOOR_MIN_Z = -0.7f, DOOR_MAX_Z = 0.3f;
    /** 有乘客上机后，过这么多 tick 自动关门。 */
    private static final int DOOR_AUTO_CLOSE_DELAY = 12;
    /** 武器挂载点：炸弹舱与顶部炮塔。 */
    public static final Vector3f BOMB_BAY_MOUNT = new Vector3f(0, 2.3275f, -1.5625f);
    /**
     * syncWeapons uses this as a pure translation and places every weapon whose mount type is not
     * DROP here.
     */
    public static final Vector3f TURRET_MOUNT = new Vector3f(0, 3.125f, -3.3125f);

    /** 浮筒附件的属性修正。 */
    public static final Map<VehicleStat, Float> PONTOON_STATS =
            Map.of(
                    VehicleStat.ENGINE_SPEED, -0.05f,
                    VehicleStat.WATER_FRICTION, 0.02f,
                    VehicleStat.FRICTION, 0.3f,
                    VehicleStat.HORIZONTAL_DECAY, -0.004f);

    // 客户端粒子的局部发射点
    private static final Vector3f TAIL_PIPE = new Vector3f(0.6875f, 2.0625f, -5.1875f);
    private static final Vector3f ENGINE_STEAM = new Vector3f(0f, 1.375f, 0.71875f);
    /**
     * tickParticles picks one of the two piston outlets by the sign of cos(crank) and pushes the
     * puff 0.04 along local x, toward the side of the chosen outlet.
     */
    private static final Vector3f PISTON_LEFT = new Vector3f(0.375f, 1.375f, 0.975f);
    private static final Vector3f PISTON_RIGHT = new Vector3f(-0.375f, 1.375f, 0.470f);
    private static final Vector3f BURNER = new Vector3f(-0.4375f, 1.5f, -3.6875f);
    private static final Vector3f TURBO_STEAM = new Vector3f(0.75f, 2.925f, -1.125f);

    /**
     * The radius is 9/16 = 0.5625 blocks. clientTick turns forward travel into wheel degrees as
     * toDegrees(distance / radius), so 0.1 blocks of travel turns the wheel about 10.2 degrees.
     */
    private static final float WHEEL_RADIUS = 9f / 16f;
    /** 水花生成在水面以上的高度。 */
    private static final float SPLASH_HEIGHT = 0.35f;
    /** 油量表满格对应的燃料量。 */
    private static final float FUEL_GAUGE_CAPACITY = 20000f;
    /**
     * This is 2π as a float. setAnimationVariables reduces the crank modulo this value before
     * converting to degrees, so steam_crank_deg stays within one turn while the crank is
     * non-negative.
     */
    private static final float TAU = 6.2831855f;

    /** 客户端每 tick / 客户端移除时调用的钩子，由客户端代码挂接。 */
    public static Consumer<BuzzardEntity> clientTickHook = e -> {};
    /**
     * Both hooks default to no-ops, so the entity runs without client code attached.
     * clientTickHook fires at the end of every client tick, and clientRemoveHook fires after the
     * parent's client removal.
     */
    public static Consumer<BuzzardEntity> clientRemoveHook = e -> {};

    // --- 动画驱动量（仅客户端累积）---
    public float crank, crankO, prop, propO, propSpeed, wheel, wheelO, throttleAnim,
            throttleAnimO, valveAnim, valveAnimO, brakeAnim, brakeAnimO, doorAnim, doorAnimO,
            fuelAnim, fuelAnimO;
    /** 仪表台摆件的摆动角度。 */
    public float ornamentX, ornamentXO, ornamentZ, ornamentZO;
    /**
     * These are per-tick velocities of the ornament angles, integrated in tickOrnament. Only the
     * angles are clamped, not these velocities.
     */
    private float ornamentVelX, ornamentVelZ;
    /**
     * Holds the previous tick's position delta; its difference from the current delta is the
     * acceleration that swings the ornament. It starts at zero, so the first client tick treats
     * the whole current velocity as acceleration.
     */
    private Vec3 lastVelocity = Vec3.ZERO;
    /**
     * Stays false until the first tickDoor call, which adopts the synced door state silently and
     * snaps the animation to it.
     */
    private boolean doorSoundInit;
    /**
     * Holds the door state seen on the previous client tick; a difference from it plays the open
     * or close sound.
     */
    private boolean lastDoorOpen;
    /** 自动门：根据乘客数的变化开关门。 */
    private int doorPassengerCount = -1, doorCloseTimer;

    public BuzzardEntity(EntityType<? extends AircraftEntity> entityType, Level world) {
        super(entityType, world, true);
    }

    /**
     * Registers this class's four synced values after the parent's own. Paint starts at WHITE's
     * ordinal, fuel at 0, and the door and whistle start false.
     */
    @Override
    protected void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PAINT, Paint.WHITE.ordinal());
        builder.define(WHISTLE, false);
        builder.define(FUEL_LEVEL, 0f);
        builder.define(DOOR_OPEN, false);
    }

    /**
     * The server writes this flag from serverTick, interact and loaded save data. The client's
     * tickDoor animates the door and plays its sounds from the synced value.
     */
    public boolean isDoorOpen() {
        return getEntityData().get(DOOR_OPEN);
    }

    public void setDoorOpen(boolean open) {
        getEntityData().set(DOOR_OPEN, open);
    }

    /**
     * Paint is stored as an ordinal in synced data and converted back through Paint.byIndex. Saves
     * write the paint's id string instead.
     */
    public Paint getPaint() {
        return Paint.byIndex(getEntityData().get(PAINT));
    }

    public void setPaint(Paint paint) {
        getEntityData().set(PAINT, paint.ordinal());
    }

    public boolean isWhistling() {
        return getEntityData().get(WHISTLE);
    }

    public void setWhistle(boolean whistle) {
        getEntityData().set(WHISTLE, whistle);
    }

    /**
     * Returns the last fraction pushed by serverTick. On the client it can trail the engine by up
     * to ten ticks and reads 0 until the first push arrives.
     */
    public float getFuelLevel() {
        return getEntityData().get(FUEL_LEVEL);
    }

    /** 后舱槽中的物品（没有时为 EMPTY）。 */
    public ItemStack getRearBayStack() {
        // Takes the first stack of the rear bay slot group; a group with no slots yields EMPTY.
        List<ItemStack> slots = getSlots("steampunked_rear_bay");
        return slots.isEmpty() ? ItemStack.EMPTY : slots.get(0);
    }

    // 装备状态，每 tick 最多重新计算一次
    private int equipmentTick = Integer.MIN_VALUE;
    /**
     * Stays null whenever the rear bay stack's item is not a RearBayProvider.
     */
    @Nullable private RearBay rearBay;
    /**
     * refreshEquipment derives these flags from the upgrade and weapon slots. Read them only
     * through the has* getters, which refresh first.
     */
    private boolean pontoons, closedCab, turbo, topWeapon;
    /**
     * Holds the first dash ornament found in the upgrade slots; later ornament stacks are ignored.
     */
    private ItemStack ornament = ItemStack.EMPTY;

    /**
     * Recomputes every equipment field at most once per tickCount value. tick() also resets
     * equipmentTick, which forces a rescan on the next read.
     */
    private void refreshEquipment() {
        if (equipmentTick == this.tickCount) return;
        equipmentTick = this.tickCount;
        // Any item that is not a rear bay provider, including an empty slot's, leaves rearBay
        // null.
        rearBay = getRearBayStack().getItem() instanceof RearBayProvider provider ? provider.getRearBay() : null;
        pontoons = false;
        closedCab = false;
        turbo = false;
        ornament = ItemStack.EMPTY;
        for (ItemStack stack : getSlots("steampunked_upgrade")) {
            // An ornament is taken only while none is set, so the first DashOrnamentItem wins. The
            // else-if chain lets each stack set at most one flag, and a second ornament is not
            // tested against the other items.
            if (stack.getItem() instanceof DashOrnamentItem && ornament.isEmpty()) ornament = stack;
            else if (stack.is(SteampunkedItems.PONTOONS.get())) pontoons = true;
            else if (stack.is(SteampunkedItems.CLOSED_CAB.get())) closedCab = true;
            else if (stack.is(SteampunkedItems.SPOUT_TURBO.get())) turbo = true;
        }
        // 顶部是否装有旋转式武器
        topWeapon = false;
        // One weapon slot holding a ROTATING-mount weapon is enough, so the scan stops at the
        // first match.
        for (ItemStack stack : getSlots("steampunked_weapon")) {
            if (stack.getItem() instanceof WeaponItem weaponItem
                    && weaponItem.getMountType() == WeaponMount.Type.ROTATING) {
                topWeapon = true;
                break;
            }
        }
    }

    /**
     * Every getter refreshes first, so values reflect the slots as of the first read in the
     * current tick. Slot changes later in that tick show only on the next tick.
     */
    @Nullable
    public RearBay getRearBay() {
        refreshEquipment();
        return rearBay;
    }

    public ItemStack getOrnament() {
        refreshEquipment();
        return ornament == null ? ItemStack.EMPTY : ornament;
    }

    public boolean hasPontoons() {
        refreshEquipment();
        return pontoons;
    }

    public boolean hasClosedCab() {
        refreshEquipment();
        return closedCab;
    }

    public boolean hasTurbo() {
        refreshEquipment();
        return turbo;
    }

    public boolean hasTopWeapon() {
        refreshEquipment();
        return topWeapon;
    }

    /** 只有装了额外座椅后舱时才能坐两人。 */
    @Override
    public int getPassengerSpace() {
        // Caps the parent's count at 2 with the EXTRA_SEAT rear bay and at 1 otherwise; a parent
        // value of 3 gives 2 with the extra seat and 1 without. serverTick ejects riders beyond
        // this number.
        int max = super.getPassengerSpace();
        return Math.min(max, getRearBay() == RearBay.EXTRA_SEAT ? 2 : 1);
    }

    protected float getDismountRotation() {
        return -90.0F;
    }

    /** 装了浮筒就能在水中运行。 */
    public boolean worksUnderWater() {
        // Pontoons also drive buoyancy in getDefaultGravity and pitch levelling in updateVelocity.
        return hasPontoons();
    }

    /**
     * Memoizes computeTotalUpgrade results per tick, keyed by stat. The map is cleared whenever
     * tickCount differs from upgradeCacheTick.
     */
    private final Map<VehicleStat, Float> upgradeCache = new HashMap<>();
    private int upgradeCacheTick = Integer.MIN_VALUE;
    /**
     * Tick stamp for the cached fluid height; MIN_VALUE means nothing has been computed yet.
     */
    private int fluidHeightTick = Integer.MIN_VALUE;
    private float cachedFluidHeight;

    /**
     * Repeated reads of one stat within a tick scan the slots only once. Field initializers of
     * this class have not run while the parent constructor executes, which is why upgradeCache can
     * be null here.
     */
    @Override
    public float getTotalUpgrade(VehicleStat stat) {
        // 父类构造期间缓存尚未初始化，此时直接计算
        if (upgradeCache != null && this.level() != null) {
            // A new tick drops every cached stat before the lookup.
            if (upgradeCacheTick != this.tickCount) {
                upgradeCache.clear();
                upgradeCacheTick = this.tickCount;
            }
            Float cached = upgradeCache.get(stat);
            if (cached == null) {
                cached = computeTotalUpgrade(stat);
                upgradeCache.put(stat, cached);
            }
            return cached;
        }
        return computeTotalUpgrade(stat);
    }

    /** 负值修正按比例相乘，正值修正直接相加，结果不低于 0。 */
    private float computeTotalUpgrade(VehicleStat stat) {
        List<Float> values = new ArrayList<>();
        for (ItemStack stack : getSlots("steampunked_upgrade")) {
            if (stack.isEmpty()) continue;
            // Pontoons use this class's own PONTOON_STATS map. A stat missing from it yields 0,
            // which neither the multiply pass nor the add pass touches.
            if (stack.is(SteampunkedItems.PONTOONS.get())) {
                values.add(PONTOON_STATS.getOrDefault(stat, 0f));
                continue;
            }
            VehicleUpgrade upgrade = VehicleUpgradeRegistry.INSTANCE.getUpgrade(stack.getItem());
            // Items without a registered upgrade contribute nothing.
            if (upgrade != null) values.add(upgrade.get(stat));
        }
        RearBay rearBay = getRearBay();
        // The rear bay's modifier joins the list and is applied like any upgrade item's.
        if (rearBay != null) values.add(rearBay.get(stat));
        // Starts from the parent's total, so the slot modifiers here scale it and add to it.
        float value = super.getTotalUpgrade(stat);
        // With base 1.0 and values -0.05 and 0.3, the multiply pass gives 1.0 × 0.95 = 0.95 and
        // the add pass gives 1.25. Every multiplication runs before any addition, so slot order
        // does not change the result.
        for (float v : values) if (v < 0f) value *= v + 1f;
        for (float v : values) if (v > 0f) value += v;
        return Math.max(0.0F, value);
    }

    /**
     * Clears both per-tick caches and rebuilds weapons from the slots before the parent tick runs,
     * so the parent already sees the current weapons. The side-specific work follows after it.
     */
    @Override
    public void tick() {
        upgradeCacheTick = Integer.MIN_VALUE;
        equipmentTick = Integer.MIN_VALUE;
        // 按武器槽同步武器实例
        syncWeapons();
        super.tick();
        if (this.level().isClientSide()) clientTick();
        else serverTick();
    }

    /** 只接受 Buzzard 可用的武器：投放式挂在炸弹舱，其余挂在顶部炮塔。 */
    private void syncWeapons() {
        // Only indices in the weapon slot group are visited; entries in this.weapons under other
        // indices are left alone.
        for (SlotDescription slot : getInventoryDescription().getSlots("steampunked_weapon")) {
            int i = slot.index();
            ItemStack stack = getInventory().getItem(i);
            List<Weapon> list = this.weapons.get(i);
            // A stack that fails the Buzzard weapon check removes any weapon built for that slot.
            if (!SteampunkedSlots.isBuzzardWeapon(stack)) {
                if (list != null) this.weapons.remove(i);
                continue;
            }
            // Rebuilds only when the slot has no weapon or the stored weapon holds a different
            // stack object. Because the comparison is by identity, an unchanged stack keeps its
            // weapon instance across ticks.
            if (list == null || list.get(0).getStack() != stack) {
                WeaponRegistry.WeaponConstructor ctor = WeaponRegistry.get(stack);
                if (ctor != null) {
                    // DROP weapons hang at the bomb bay and every other mount type at the turret,
                    // each through a translation-only matrix.
                    boolean bomb = ((WeaponItem) stack.getItem()).getMountType() == WeaponMount.Type.DROP;
                    WeaponMount mount = new WeaponMount(new Matrix4f().translation(bomb ? BOMB_BAY_MOUNT : TURRET_MOUNT), false);
                    this.weapons.put(i, List.of(ctor.create(this, stack, mount, i)));
                } else if (list != null) this.weapons.remove(i);
            }
        }
    }

    /**
     * Holds selection state shared by the firing path; clientFireWeapons passes this entity and
     * the shooter to it.
     */
    public final WeaponSelection weaponSelection = new WeaponSelection();

    /** 客户端开火入口。 */
    public void clientFireWeapons(Entity player) {
        weaponSelection.clientFire(this, player);
    }

    /** EngineVehicle 的 fuel 字段不可直接访问，只能反射读取。 */
    private static Field fuelField;
    /**
     * isPaintSpray compares the held item's registry key string with this id, so no compile-time
     * reference to that item is needed.
     */
    private static final String PAINT_SPRAY_ID = "civilian_aviation:paint_spray";

    /**
     * Runs only on the server, after the parent tick.
     */
    private void serverTick() {
        // 乘客数超过可用座位时，多出的乘客下机
        List<Entity> pass = this.getPassengers();
        // Dismounts only the last passenger each tick, so a surplus of two riders takes two ticks
        // to clear.
        if (pass.size() > this.getPassengerSpace()) {
            pass.get(pass.size() - 1).stopRiding();
        }
        // 没有储物箱后舱时，把箱内物品掉落出来
        List<SlotDescription> crates = this.getInventoryDescription().getSlots("steampunked_crate");
        // Any rear bay other than STORAGE_CRATE, including none, empties the crate slots into the
        // world. copyAndClear leaves each slot empty, so its items drop only once.
        if (getRearBay() != RearBay.STORAGE_CRATE) {
            for (SlotDescription slot : crates) {
                ItemStack crate = this.getInventory().getItem(slot.index());
                if (!crate.isEmpty() && this.level() instanceof ServerLevel sl) {
                    this.spawnAtLocation(sl, crate.copyAndClear());
                }
            }
        }
        // 每 10 tick 同步一次油量
        if (this.tickCount % 10 == 0) this.getEntityData().set(FUEL_LEVEL, computeFuelLevel());
        // 自动门：有人上机后延迟关门，有人下机时立即开门
        int passengers = this.getPassengers().size();
        // doorPassengerCount starts at -1, so the first server tick only records the count. Going
        // from 0 to 1 rider sets the close timer to 12; going from 2 to 1 opens the door at once
        // and cancels any pending close.
        if (doorPassengerCount >= 0 && passengers != doorPassengerCount) {
            if (passengers > doorPassengerCount) {
                doorCloseTimer = DOOR_AUTO_CLOSE_DELAY;        // 延迟关门
            } else {
                doorCloseTimer = 0;
                setDoorOpen(true);                             // 有人下机：开门
            }
        }
        doorPassengerCount = passengers;
        // The timer counts down only while positive, and the door closes when it hits zero unless
        // everyone has left by then. Since the first decrement happens on the boarding tick, the
        // door shuts about twelve ticks after boarding.
        if (doorCloseTimer > 0 && --doorCloseTimer == 0 && passengers > 0) setDoorOpen(false);
        // 无人驾驶时停止汽笛
        if (isWhistling() && getControllingPassenger() == null) setWhistle(false);
    }

    /** 油量占比：引擎内剩余燃料加锅炉槽中的燃料，按油量表容量归一化。 */
    private float computeFuelLevel() {
        // Zero utilization short-circuits to an empty gauge.
        if (getFuelUtilization() <= 0f) return 0f;
        float total = 0f;
        try {
            // The reflected Field is looked up once and shared by all instances through the static
            // field.
            if (fuelField == null) {
                fuelField = EngineVehicle.class.getDeclaredField("fuel");
                fuelField.setAccessible(true);
            }
            // Sums every entry of the parent's int-array fuel field.
            for (int f : (int[]) fuelField.get(this)) total += f;
        } catch (ReflectiveOperationException | ClassCastException e) {
            // When reflection fails, the gauge shows the utilization value instead.
            return getFuelUtilization(); // 反射失败时退回燃料利用率
        }
        for (ItemStack stack : getSlots(VehicleInventoryDescription.BOILER)) {
            // Boiler fuel counts as burn time per item times stack size.
            total += (float) Utils.getFuelTime(stack) * stack.getCount();
        }
        // For example, 8000 in the engine plus a stack worth 16000 gives 24000 / 20000, which
        // clamps to 1; a total of 5000 gives 0.25.
        return Mth.clamp(total / FUEL_GAUGE_CAPACITY, 0f, 1f);
    }

    /**
     * Advances every animation accumulator once per client tick and stores each previous value in
     * its *O field first, so setAnimationVariables can interpolate between the two.
     */
    private void clientTick() {
        float power = this.getEnginePower();
        // Power at or below 0.01 counts as stopped: the crank freezes and the propeller spins
        // down.
        boolean running = power > 0.01f;
        if (running) {
            crankO = crank;
            // Crank speed in radians per tick is 0.12 at zero power and rises to 0.67 at power 1.
            crank += 0.12f + power * 0.55f;
        } else {
            crankO = crank;
        }
        // 按 2π 的整数倍回绕，避免数值无限增长
        if (crank > Mth.PI * 128f) {
            // 128π is 64 full turns. Shifting crank and crankO by the same amount leaves the
            // interpolated angle and cos(crank) unchanged.
            crank -= Mth.PI * 128f;
            crankO -= Mth.PI * 128f;
        }

        // 螺旋桨：转速随功率变化
        propO = prop;
        // Target propeller speed runs from 14 to 60 degrees per tick with power. propSpeed closes
        // 8 percent of the gap per tick while running and 3 percent while coasting, so from rest
        // at power 1 the first tick adds 4.8.
        float targetSpeed = running ? 14f + power * 46f : 0f;
        propSpeed += (targetSpeed - propSpeed) * (running ? 0.08f : 0.03f);
        prop += propSpeed;
        // prop and propO wrap together, so interpolation never spans the 360-degree jump.
        if (prop >= 360f) { prop -= 360f; propO -= 360f; }

        // 车轮：在地面上按前进位移转动
        wheelO = wheel;
        if (onGround()) {
            Vec3 travel = this.position().subtract(this.xo, this.yo, this.zo);
            Vector3f forward = this.getForwardDirection();
            // Only travel along the nose turns the wheels: backward travel gives a negative angle,
            // and sideways slip gives none.
            float forwardTravel = (float) (travel.x * forward.x() + travel.y * forward.y() + travel.z * forward.z());
            wheel += (float) Math.toDegrees(forwardTravel / WHEEL_RADIUS);
            // Wraps the angle into [0, 360) and shifts wheelO by the same amount, keeping the
            // per-tick delta intact for interpolation.
            if (wheel >= 360f || wheel < 0f) {
                float mod = Mth.positiveModulo(wheel, 360f);
                wheelO += mod - wheel;
                wheel = mod;
            }
        }

        // 油门杆跟随目标推力
        throttleAnimO = throttleAnim;
        // This is an exponential follow that closes 30 percent of the remaining gap to the engine
        // target each tick.
        throttleAnim += (this.getEngineTarget() - throttleAnim) * 0.3f;

        // 阀门：引擎运转或有推力指令时打开
        valveAnimO = valveAnim;
        boolean idle = !running && !(this.getEngineTarget() > 0f);
        // approach moves at most 0.2 per tick, so the valve takes five ticks for a full swing.
        valveAnim = approach(valveAnim, idle ? 0f : 1f, 0.2f);

        // 停机刹车：在地面上且无人驾驶或无推力
        brakeAnimO = brakeAnim;
        // Brakes show only on the ground, and only with nobody in control or a non-positive engine
        // target.
        boolean brakes = this.onGround()
                && (this.getControllingPassenger() == null || this.getEngineTarget() <= 0f);
        brakeAnim = approach(brakeAnim, brakes ? 1f : 0f, 0.2f);

        fuelAnimO = fuelAnim;
        // Eases the gauge 10 percent toward the synced level each tick, smoothing the ten-tick
        // server updates.
        fuelAnim += (getFuelLevel() - fuelAnim) * 0.1f;
        tickDoor();
        tickOrnament(power);
        tickParticles(power, running);
        clientTickHook.accept(this);
    }

    /**
     * Steps current toward target by at most step without overshooting; approach(0.9, 1, 0.2)
     * returns 1, and approach(0.5, 0, 0.2) returns 0.3.
     */
    private static float approach(float current, float target, float step) {
        return current < target ? Math.min(target, current + step) : Math.max(target, current - step);
    }

    /** 门的动画与开关音效：状态变化时播放音效，首次同步时不播放。 */
    private void tickDoor() {
        boolean open = isDoorOpen();
        if (!doorSoundInit) {
            doorSoundInit = true;
            lastDoorOpen = open;
            doorAnim = doorAnimO = open ? 1f : 0f; // 初始状态直接到位
        }
        if (open != lastDoorOpen) {
            lastDoorOpen = open;
            playLocal(open ? SteampunkedSounds.DOOR_OPEN.get() : SteampunkedSounds.DOOR_CLOSE.get(), 0.8f, 1f);
        }
        doorAnimO = doorAnim;
        // A step of 1/15 makes a full open or close take 15 ticks, and setAnimationVariables
        // applies smoothstep on top.
        doorAnim = approach(doorAnim, open ? 1f : 0f, 1f / 15f);
    }

    /** 玩家是否正看着舱门：视线须命中门洞，且不被机体其他碰撞箱挡住。 */
    public boolean isLookingAtDoor(Player player) {
        // Casts a six-block ray from the player's eye along the view direction.
        double reach = 6.0;
        Vec3 eye = player.getEyePosition();
        Vec3 far = eye.add(player.getViewVector(1f).scale(reach));
        // Inverts the vehicle transform so the eye and the ray end are expressed in the vehicle's
        // local frame, where the door box is axis-aligned.
        Matrix4f w2l = getVehicleTransform().invert();
        Vector3f le = w2l.transformPosition(new Vector3f((float) eye.x, (float) eye.y, (float) eye.z));
        Vector3f lf = w2l.transformPosition(new Vector3f((float) far.x, (float) far.y, (float) far.z));
        if (le.x() < DOOR_MIN_X) return false; // 视点不在门这一侧
        AABB box = new AABB(
                DOOR_MIN_X, DOOR_MIN_Y, DOOR_MIN_Z, DOOR_MAX_X,
                hasClosedCab() ? DOOR_MAX_Y_CAB : DOOR_MAX_Y, DOOR_MAX_Z);
        Vec3 e = new Vec3(le.x(), le.y(), le.z()), f = new Vec3(lf.x(), lf.y(), lf.z());
        // An eye already inside the box is a hit at distance zero; otherwise the first crossing of
        // the local segment with the box is used.
        Vec3 doorHit = box.contains(e) ? e : box.clip(e, f).orElse(null);
        if (doorHit == null) return false;
        double doorDist = e.distanceTo(doorHit), nearest = Double.MAX_VALUE;
        // Finds the nearest hit among the vehicle's collision shapes along the world-space ray; an
        // eye inside a shape gives distance zero.
        for (var shape : getShapes()) {
            Vec3 hit = shape.contains(eye) ? eye : shape.clip(eye, far).orElse(null);
            if (hit != null) nearest = Math.min(nearest, eye.distanceTo(hit));
        }
        return doorDist <= nearest + 0.5; // 门不比机体其他部分远（留 0.5 余量）
    }

    /** 仪表台摆件的摆动：机体加速度投影到机身坐标后经弹簧阻尼积分，并叠加引擎振动。 */
    private void tickOrnament(float power) {
        // Acceleration is the change in per-tick position delta. It is then split into a component
        // along the nose (ax) and one along the right side (az).
        Vec3 velocity = this.position().subtract(this.xo, this.yo, this.zo);
        Vec3 acceleration = velocity.subtract(lastVelocity);
        lastVelocity = velocity;
        Vector3f forward = this.getForwardDirection();
        Vector3f right = this.getRightDirection();
        float ax = (float) (acceleration.x * forward.x() + acceleration.y * forward.y() + acceleration.z * forward.z());
        float az = (float) (acceleration.x * right.x() + acceleration.y * right.y() + acceleration.z * right.z());
        ornamentXO = ornamentX;
        ornamentZO = ornamentZ;
        // A spring constant of 0.22 and damping of 0.1 pull each angle back toward zero. Forward
        // acceleration tips X the opposite way with gain 600, and sideways acceleration tips Z the
        // same way; ax = 0.01 at rest adds -6 to the X velocity.
        ornamentVelX = ornamentVelX + (-0.22f * ornamentX - 0.1f * ornamentVelX) - ax * 600f;
        ornamentVelZ = ornamentVelZ + (-0.22f * ornamentZ - 0.1f * ornamentVelZ) + az * 600f;
        ornamentVelX += power * 0.6f * Mth.sin(crank * 2f); // 引擎振动
        // Clamps the angles to ±35. The velocities are not clamped and keep pressing against the
        // limit until the spring reverses them.
        ornamentX = Mth.clamp(ornamentX + ornamentVelX, -35f, 35f);
        ornamentZ = Mth.clamp(ornamentZ + ornamentVelZ, -35f, 35f);
    }

    /**
     * Emits particles on the client only and does nothing outside particle range. Each emitter
     * maps a local offset and a local push into world space and adds the vehicle's own motion, so
     * puffs keep pace with it.
     */
    private void tickParticles(float power, boolean running) {
        if (!isWithinParticleRange()) return;
        Matrix4f uncentered = getVehicleTransform();
        Matrix3f transform = getVehicleNormalTransform();
        Vec3 posDelta = this.getDeltaMovement();

        if (running) {
            if (this.tickCount % 2 == 0) { // 尾管排汽
                spawn(SteampunkedParticles.STEAM.get(), uncentered, transform, posDelta, TAIL_PIPE, 0f, 0.01f, -0.12f);
            }
            // 活塞换向时从对应一侧喷汽
            float phase = Mth.cos(crank);
            // A sign change of cos(crank) marks a piston reversal, which happens twice per crank
            // turn; a negative cosine fires the left outlet.
            if (Math.signum(phase) != Math.signum(lastPistonPhase)) {
                boolean leftStroke = phase < 0;
                spawn(SteampunkedParticles.STEAM.get(), uncentered, transform, posDelta,
                        leftStroke ? PISTON_LEFT : PISTON_RIGHT, leftStroke ? 0.04f : -0.04f, 0f, 0f);
            }
            // Updated only while running, so after a stop the next start compares against the
            // phase from before the stop.
            lastPistonPhase = phase;
            if (random.nextFloat() < 0.35f) { // 发动机间歇冒汽
                float drift = power < 0.5f ? 0.04f : -0.08f; // 低功率向前飘、高功率向后飘
                spawn(SteampunkedParticles.STEAM.get(), uncentered, transform, posDelta, ENGINE_STEAM, 0f, 0f, drift);
            }
            // 燃烧器火焰：装涡轮时每 tick，否则隔 tick
            if (this.tickCount % 2 == 0 || this.hasTurbo()) {
                spawn(SteampunkedParticles.BURNER_FLAME.get(), uncentered, transform, posDelta, BURNER, 0f, 0f, 0f);
            }
            if (this.hasTurbo() && this.tickCount % 2 == 0) { // 涡轮喷口蒸汽
                spawn(SteampunkedParticles.STEAM.get(), uncentered, transform, posDelta, TURBO_STEAM, 0f, 0.12f, 0f);
            }
        }

        // 水花：浮筒入水时，数量随速度增加
        if (this.hasPontoons()) {
            float immersion = this.getFluidHeight();
            if (immersion > 0f) {
                // The candidate count is speed in blocks per tick times 20, capped at 40, and each
                // candidate spawns with probability 0.25. At 0.5 blocks per tick that is 10
                // candidates, or about 2.5 splashes.
                double count = Math.min(40, this.getDeltaMovement().length() * 20);
                for (int i = 0; i < count; ++i) {
                    if (random.nextFloat() < 0.25f) {
                        // Local x lands near ±1, one side each, jittered by ±0.2; z spreads ±1.5
                        // along the hull.
                        float x = (random.nextBoolean() ? 1f : -1f)
                                + (random.nextFloat() - 0.5f) * 0.4f;
                        float z = (random.nextFloat() - 0.5f) * 3f;
                        // Uses the fluid height as a local y offset, raised by SPLASH_HEIGHT.
                        Vector4f p = transformPosition(uncentered, x, immersion + SPLASH_HEIGHT, z);
                        this.level().addParticle(SteampunkedParticles.SPLASH.get(), p.x(), p.y(), p.z(), 0.0, 0.05, 0.0);
                    }
                }
            }
        }
    }

    /**
     * The offset goes through the full transform to become a world position. The push goes through
     * the rotation-only normal matrix, so translation does not leak into the velocity.
     */
    private void spawn(ParticleOptions type, Matrix4f transform, Matrix3f rotation, Vec3 motion,
                       Vector3f offset, float x, float y, float z) {
        Vector4f originWorld = transformPosition(transform, offset.x(), offset.y(), offset.z());
        Vector3f directionWorld = transformVector(rotation, x, y, z);
        this.level().addParticle(type, originWorld.x(), originWorld.y(), originWorld.z(),
                directionWorld.x() + motion.x, directionWorld.y() + motion.y, directionWorld.z() + motion.z);
    }

    /**
     * Holds the previous cos(crank) for reversal detection. Its starting value of 0 has a sign
     * matching neither direction, so the first running tick emits a piston puff.
     */
    private float lastPistonPhase;

    /**
     * Plays on this client only, 1.5 above the entity origin, in the neutral category.
     */
    private void playLocal(SoundEvent sound, float volume, float pitch) {
        this.level().playLocalSound(this.getX(), this.getY() + 1.5, this.getZ(),
                sound, SoundSource.NEUTRAL, volume, pitch, false);
    }

    /**
     * Runs the parent's removal before the client hook.
     */
    @Override
    public void onClientRemoval() {
        super.onClientRemoval();
        clientRemoveHook.accept(this);
    }

    // === 模型动画变量 steam_* ===
    @Override
    public void setAnimationVariables(float partialTick) {
        // Each value below is interpolated between its previous and current tick values by
        // partialTick.
        super.setAnimationVariables(partialTick);
        float crankNow = Mth.lerp(partialTick, crankO, crank);
        BBAnimationVariables.set("steam_crank", crankNow);
        // Exports the crank both as raw radians and as degrees within one turn.
        BBAnimationVariables.set("steam_crank_deg", (float) Math.toDegrees(crankNow % TAU));
        BBAnimationVariables.set("steam_prop", Mth.lerp(partialTick, propO, prop));
        BBAnimationVariables.set("steam_wheel", Mth.lerp(partialTick, wheelO, wheel));
        BBAnimationVariables.set("steam_throttle", Mth.lerp(partialTick, throttleAnimO, throttleAnim));
        BBAnimationVariables.set("steam_valve", Mth.lerp(partialTick, valveAnimO, valveAnim));
        BBAnimationVariables.set("steam_brake", Mth.lerp(partialTick, brakeAnimO, brakeAnim));
        // The door value gets smoothstep easing on top of the linear interpolation.
        BBAnimationVariables.set("steam_door", easeInOut(Mth.lerp(partialTick, doorAnimO, doorAnim)));
        BBAnimationVariables.set("steam_fuel", Mth.lerp(partialTick, fuelAnimO, fuelAnim));
        BBAnimationVariables.set("steam_orn_x", Mth.lerp(partialTick, ornamentXO, ornamentX));
        BBAnimationVariables.set("steam_orn_z", Mth.lerp(partialTick, ornamentZO, ornamentZ));
    }

    /** smoothstep 缓动。 */
    private static float easeInOut(float t) {
        // Maps 0, 0.5 and 1 to themselves with zero slope at both ends; 0.25 becomes 0.15625.
        return t * t * (3.0f - 2.0f * t);
    }

    /** 流体表面高出包围盒底部的高度，每 tick 只计算一次。 */
    public float getFluidHeight() {
        // Particles and gravity share this value within a tick, so the block scan runs once per
        // tickCount value.
        if (fluidHeightTick == this.tickCount) {
            return cachedFluidHeight;
        }
        fluidHeightTick = this.tickCount;
        cachedFluidHeight = calculateFluidHeight();
        return cachedFluidHeight;
    }

    /**
     * Scans every block cell overlapping a slightly shrunk bounding box and returns the highest
     * fluid surface above the box bottom, or 0 when no fluid reaches it.
     */
    private float calculateFluidHeight() {
        // Shrinking by 0.001 keeps a box that rests exactly on a block boundary from including the
        // cells beyond it.
        AABB box = this.getBoundingBox().deflate(0.001);
        int minX = Mth.floor(box.minX);
        int maxX = Mth.ceil(box.maxX);
        int minY = Mth.floor(box.minY);
        int maxY = Mth.ceil(box.maxY);
        int minZ = Mth.floor(box.minZ);
        int maxZ = Mth.ceil(box.maxZ);
        // If any overlapped chunk is not loaded, the result is 0, so pontoons get no buoyancy
        // there.
        if (!this.level().hasChunksAt(minX, minY, minZ, maxX - 1, maxY - 1, maxZ - 1)) {
            return 0f;
        }
        double height = 0.0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = minX; x < maxX; x++) {
            for (int y = minY; y < maxY; y++) {
                for (int z = minZ; z < maxZ; z++) {
                    pos.set(x, y, z);
                    FluidState state = this.level().getFluidState(pos);
                    if (!state.isEmpty()) {
                        // The surface is the cell's y plus the fluid height inside that cell; a
                        // cell at y 62 with height 0.89 and a box bottom at 62.5 gives 0.39.
                        double surface = y + state.getHeight(this.level(), pos);
                        if (surface >= box.minY) {
                            height = Math.max(height, surface - box.minY);
                        }
                    }
                }
            }
        }
        return (float) height;
    }

    /** 浮筒入水时重力取负，按浸没深度产生浮力。 */
    @Override
    protected double getDefaultGravity() {
        // For example, an immersion of 0.5 gives gravity -0.02, an upward pull that grows with
        // depth. Out of fluid, or without pontoons, the parent's gravity applies.
        if (this.hasPontoons()) {
            float immersion = this.getFluidHeight();
            if (immersion > 0f) return -0.04 * immersion;
        }
        return super.getDefaultGravity();
    }

    @Override
    protected void updateVelocity() {
        super.updateVelocity();
        // 浮筒在水中时逐步压平俯仰角
        if (this.wasTouchingWater && this.hasPontoons()) {
            // Multiplying pitch by 0.9 each tick brings a 10-degree pitch down to about 5.9 after
            // five ticks.
            this.setXRot(this.getXRot() * 0.9f);
        }
    }

    /**
     * Both the engine start sound and the running engine sound are the empty sound event.
     */
    protected SoundEvent getEngineStartSound() {
        return SoundEvents.EMPTY;
    }

    protected SoundEvent getEngineSound() {
        return SoundEvents.EMPTY;
    }

    protected float getEngineReactionSpeed() {
        return 40f;
    }

    /** 尾迹宽度随速度变化。 */
    public float getBaseTrailWidth(Matrix4f localTransform, int trailIndex,
                                    TrailDescriptor trail) {
        // Width grows with the square root of speed and is reduced by 0.25, while the trail's x
        // scales how smoothed steering input shifts it. At speed 1 with no steering the width is
        // 0.5 - 0.25 = 0.25.
        return (float) (Math.sqrt(this.getDeltaMovement().length())
                * (0.5f - this.pressingInterpolatedX.getSmooth() * trail.x() * 0.025f) - 0.25);
    }

    public double getZoom() { return 5.0D; }

    public Item asItem() { return SteampunkedItems.BUZZARD.get(); }

    /**
     * Returns the vehicle item carrying this entity's current paint.
     */
    public ItemStack getPickResult() {
        return BuzzardItem.setPaint(new ItemStack(this.asItem()), this.getPaint());
    }

    @Override
    public InteractionResult interact(@NotNull Player player, @NotNull InteractionHand hand, @NotNull Vec3 localPos) {
        // Checks paint spray, dye and door clicks in that order before deferring to the parent.
        // Each handled branch returns SUCCESS on both sides, but only the server changes state.
        ItemStack held = player.getItemInHand(hand);
        // 喷漆枪（Civilian Aviation）：切换配色，潜行时反向切换
        if (isPaintSpray(held) && !hasPassenger(player)) {
            if (!this.level().isClientSide()) {
                // Sneaking steps backward through the paints; otherwise the paint steps forward.
                Paint next = player.isSecondaryUseActive() ? getPaint().previous() : getPaint().next();
                this.setPaint(next);
                this.level().playSound(null, getX(), getY() + 1.0, getZ(),
                        SoundEvents.DYE_USE, SoundSource.PLAYERS, 1.0F, 1.2F);
                player.sendOverlayMessage(Component.translatable("ia_steampunked.message.paint",
                        Component.translatable("color.minecraft." + next.id())));
            }
            return InteractionResult.SUCCESS;
        }
        // 染料：换成不同的配色并消耗一个染料
        Paint paint = Paint.fromStack(held);
        // Dye applies only when it names a different paint and the player is neither sneaking nor
        // aboard; creative players keep the dye.
        if (paint != null && !player.isSecondaryUseActive() && !hasPassenger(player) && paint != getPaint()) {
            if (!this.level().isClientSide()) {
                this.setPaint(paint);
                if (!player.getAbilities().instabuild) held.shrink(1);
                this.level().playSound(null, getX(), getY() + 1.0, getZ(),
                        SoundEvents.DYE_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                // 客户端播放粒子
                for (int i = 0; i < 12; i++) {
                    this.level().addParticle(
                            SpellParticleOption.create(ParticleTypes.EFFECT, -1, 1.0F),
                            this.getX() + (this.random.nextDouble() - 0.5D) * 4.0D,
                            this.getY() + 2.0D + this.random.nextDouble(),
                            this.getZ() + (this.random.nextDouble() - 0.5D) * 4.0D,
                            0.0D, 0.05D, 0.0D);
                }
            }
            return InteractionResult.SUCCESS;
        }
        // 看着舱门时手动开关门
        if (!hasPassenger(player) && !player.isSecondaryUseActive() && !player.isPassenger()
                && isLookingAtDoor(player)) {
            if (!this.level().isClientSide()) {
                setDoorOpen(!isDoorOpen());
                // 开关音效由客户端 tickDoor 根据状态变化播放
            }
            return InteractionResult.SUCCESS;
        }
        return super.interact(player, hand, localPos);
    }

    /**
     * Empty stacks are rejected before the held item's full registry key string is compared.
     */
    private static boolean isPaintSpray(ItemStack stack) {
        return !stack.isEmpty()
                && PAINT_SPRAY_ID.equals(
                        BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }

    @Override
    protected void addAdditionalSaveData(@NotNull ValueOutput tag) {
        // Saves the paint as its id string rather than its ordinal, along with the door flag.
        super.addAdditionalSaveData(tag);
        tag.putString("Paint", this.getPaint().id());
        tag.putBoolean("DoorOpen", this.isDoorOpen());
    }

    @Override
    protected void readAdditionalSaveData(@NotNull ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // Missing keys fall back to white paint and a closed door.
        this.setPaint(Paint.byId(tag.getStringOr("Paint", Paint.WHITE.id())));
        this.setDoorOpen(tag.getBooleanOr("DoorOpen", false));
    }

    @Override
    public void addItemTag(@NotNull ItemStack stack) {
        // Copies the paint onto the item stack, and readItemTag reads it back from such a stack.
        super.addItemTag(stack);
        BuzzardItem.setPaint(stack, this.getPaint());
    }

    @Override
    public void readItemTag(@NotNull ItemStack stack) {
        super.readItemTag(stack);
        this.setPaint(BuzzardItem.getPaint(stack));
    }
}
