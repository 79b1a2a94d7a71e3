/*
 * Checks how a parked Buzzard responds to dye and to a paint spray item: the paint it ends with,
 * whether the held stack shrinks, and which sounds, particles and overlay messages appear. Server
 * cases read the server level's recorded sounds, and the client case reads its particles. The last
 * test calls Paint's fallbacks directly.
 */
package net.weltatra.ia_steampunked.entity;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;
import org.junit.jupiter.api.Test;

/** J7: dye and the paint spray used on a parked Buzzard. */
class BuzzardPaintingTest {
    /**
     * Adds the Buzzard to the given level so that interactions run with it in that world.
     */
    static BuzzardEntity parked(Level level) {
        BuzzardEntity buzzard = new BuzzardEntity(SteampunkedEntities.BUZZARD.get(), level);
        level.addFreshEntity(buzzard);
        return buzzard;
    }

    /**
     * Returns the same stack it placed in the hand, so callers can read how many items the
     * interaction used.
     */
    static ItemStack use(BuzzardEntity buzzard, Player player, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        buzzard.interact(player, InteractionHand.MAIN_HAND, Vec3.ZERO);
        return held;
    }

    @Test
    void dyePaintsOnceAndUsesOneDye() {
        ServerPlayer player = TestGame.server();
        player.setPos(20, 0, 20);
        BuzzardEntity buzzard = parked(TestGame.serverLevel);

        // Two red dyes on a white Buzzard leave one, so painting uses exactly one dye.
        assertEquals(1, use(buzzard, player, new ItemStack(Item.DYES.get("red"), 2)).getCount());
        assertEquals(Paint.RED, buzzard.getPaint());
        assertSame(SoundEvents.DYE_USE, TestGame.serverLevel.sounds.get(0).sound());
        // Dyeing with the paint the Buzzard already has uses nothing.
        assertEquals(2, use(buzzard, player, new ItemStack(Item.DYES.get("red"), 2)).getCount(), "own paint");

        player.getAbilities().instabuild = true;
        // In creative mode the paint still changes to blue, but both dyes stay.
        assertEquals(2, use(buzzard, player, new ItemStack(Item.DYES.get("blue"), 2)).getCount(), "creative");
        assertEquals(Paint.BLUE, buzzard.getPaint());

        LocalPlayer client = TestGame.client();
        BuzzardEntity copy = parked(Minecraft.getInstance().level);
        use(copy, client, new ItemStack(Item.DYES.get("red")));
        // On the client the same use produces twelve EFFECT particles.
        assertEquals(12, Minecraft.getInstance().level.particles.stream().filter(p -> p.options().getType() == ParticleTypes.EFFECT).count());
    }

    @Test
    void sprayStepsThroughThePaints() {
        ServerPlayer player = TestGame.server();
        // A plain item registered under this id is enough for the Buzzard to treat it as the
        // spray.
        Item spray = Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("civilian_aviation", "paint_spray"), new Item(new Item.Properties()));
        BuzzardEntity buzzard = parked(TestGame.serverLevel);
        buzzard.setPaint(Paint.BLACK);

        use(buzzard, player, new ItemStack(spray));
        // Without sneaking the spray steps forward and wraps, since BLACK.next() is WHITE.
        assertEquals(Paint.WHITE, buzzard.getPaint());
        assertEquals("Painted White", player.overlayMessages.get(0).getString());
        player.setShiftKeyDown(true);
        // Sneaking steps backward: WHITE to BLACK, then BLACK to RED.
        use(buzzard, player, new ItemStack(spray));
        use(buzzard, player, new ItemStack(spray));
        assertEquals(Paint.RED, buzzard.getPaint());
        // Each of the three uses records one sound.
        assertEquals(3, TestGame.serverLevel.sounds.size());
    }

    @Test
    void dyeFromRiderOrWhileSneakingChangesNothing() {
        ServerPlayer player = TestGame.server();
        BuzzardEntity buzzard = parked(TestGame.serverLevel);
        player.startRiding(buzzard);
        // A player who is riding the Buzzard keeps the dye.
        assertEquals(1, use(buzzard, player, new ItemStack(Item.DYES.get("red"))).getCount());
        player.stopRiding();
        player.setShiftKeyDown(true);
        assertEquals(1, use(buzzard, player, new ItemStack(Item.DYES.get("red"))).getCount());
        // Neither attempt changed the default white.
        assertEquals(Paint.WHITE, buzzard.getPaint());
    }

    @Test
    void paintFallbacksAndWrapRound() {
        TestGame.start();
        // Unknown ids and the indices -1 and 16 all fall back to WHITE, and next and previous wrap
        // between BLACK and WHITE at the ends.
        assertEquals(Paint.WHITE, Paint.byId("chartreuse"));
        assertEquals(Paint.WHITE, Paint.byIndex(-1));
        assertEquals(Paint.WHITE, Paint.byIndex(16));
        assertEquals(Paint.WHITE, Paint.BLACK.next());
        assertEquals(Paint.BLACK, Paint.WHITE.previous());
        // A stack that is not a dye maps to no paint at all.
        assertNull(Paint.fromStack(new ItemStack(SteampunkedItems.CARTRIDGE.get())));
    }
}
