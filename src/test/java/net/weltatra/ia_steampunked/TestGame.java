package net.weltatra.ia_steampunked;

import immersive_aircraft.cobalt.network.NetworkHandler;
import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Starts the mod once per test JVM through the launcher's loading code, and sets up the two sides of a game. */
public final class TestGame {
    public static Launcher launcher;
    public static ServerLevel serverLevel;
    public static ServerPlayer serverPlayer;

    private TestGame() {}

    public static Launcher start() { return start("fabric"); }

    /**
     * Synchronized so concurrent callers load only once; later calls ignore the loader argument
     * and return the first launcher.
     */
    public static synchronized Launcher start(String loader) {
        if (launcher == null) launcher = Launcher.load(loader);
        return launcher;
    }

    /** A fresh server level with one player, who receives what the client sends. */
    public static ServerPlayer server() {
        start();
        serverLevel = new ServerLevel();
        serverPlayer = new ServerPlayer(serverLevel);
        serverLevel.addFreshEntity(serverPlayer);
        // Each server() call replaces the player the network handler delivers to.
        NetworkHandler.serverPlayer = serverPlayer;
        return serverPlayer;
    }

    /** A fresh client level with the client's player in it. */
    public static LocalPlayer client() {
        start();
        Minecraft mc = Minecraft.getInstance();
        // A new level and player on every call, so entities from an earlier test do not carry
        // over.
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level);
        mc.level.addFreshEntity(mc.player);
        return mc.player;
    }

    /** A Buzzard at (0, 64, 0) in a fresh client level, coal in its boiler, its throttle set; the camera on it. */
    public static BuzzardEntity clientBuzzard(float throttle) {
        var level = client().level();
        var buzzard = new BuzzardEntity(SteampunkedEntities.BUZZARD.get(), level);
        Identifier coal = Identifier.withDefaultNamespace("coal");
        // Registers a plain coal item only when the registry has none, so later calls in the same
        // JVM reuse the first one.
        if (BuiltInRegistries.ITEM.getValue(coal) == null) Registry.register(BuiltInRegistries.ITEM, coal, new Item(new Item.Properties()));
        buzzard.getInventory().setItem(0, new ItemStack(BuiltInRegistries.ITEM.getValue(coal), 64)); // the boiler
        buzzard.setPos(0, 64, 0);
        buzzard.setEngineTarget(throttle);
        level.addFreshEntity(buzzard);
        // Particles are only spawned within range of the camera, so the camera starts on the
        // Buzzard.
        Minecraft.getInstance().gameRenderer.mainCamera().setPosition(buzzard.position());
        return buzzard;
    }

    /** Puts one of the item into the Buzzard's first upgrade slot. */
    public static void upgrade(BuzzardEntity buzzard, Item item) {
        buzzard.getInventory().setItem(buzzard.getInventoryDescription().getSlots("steampunked_upgrade").get(0).index(), new ItemStack(item, 1));
    }
}
