/*
 * Checks the Buzzard item from placement to pickup. Using it over a stone floor places a Buzzard
 * that carries the stack's paint and the player's yaw, and the Buzzard's pick result and drop
 * carry the paint back into an item. It also checks the paint-dependent name and tooltip, and the
 * white fallback when a stack has no paint data.
 */
package net.weltatra.ia_steampunked.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.block.Blocks;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.entity.Paint;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;
import org.junit.jupiter.api.Test;

/** J5: the Buzzard item places a painted Buzzard, shows its paint, and comes back with it. */
class BuzzardItemTest {
    @Test
    void placesPaintedBuzzardWhosePickAndDropKeepThePaint() {
        ServerPlayer player = TestGame.server();
        ServerLevel level = TestGame.serverLevel;
        // A 7×7 stone floor at y 0 gives the placement something to land on.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) level.blocks.put(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
        player.setPos(0.5, 1, 0.5);
        player.setYRot(30);
        player.setXRot(45);
        // Sets the previous position and rotation equal to the ones just set.
        player.setOldPosAndRot();
        ItemStack stack = BuzzardItem.setPaint(new ItemStack(SteampunkedItems.BUZZARD.get(), 2), Paint.RED);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);

        ((BuzzardItem) stack.getItem()).use(level, player, InteractionHand.MAIN_HAND);

        BuzzardEntity buzzard = (BuzzardEntity) level.entities.stream().filter(e -> e instanceof BuzzardEntity).findFirst().orElseThrow();
        assertEquals(Paint.RED, buzzard.getPaint());
        // The Buzzard stands at y 1, on top of the stone, and keeps the player's yaw of 30.
        assertEquals(1, buzzard.getY(), 1e-9);
        assertEquals(30, buzzard.getYRot());
        // One of the two items was used up.
        assertEquals(1, stack.getCount());
        assertEquals(Paint.RED, BuzzardItem.getPaint(buzzard.getPickResult()));

        // A single point of damage removes the Buzzard, which drops itself as a Buzzard item still
        // painted red.
        buzzard.hurtServer(level, new DamageSource(), 1f);
        assertTrue(buzzard.isRemoved());
        ItemStack drop = level.drops.get(0).stack();
        assertSame(SteampunkedItems.BUZZARD.get(), drop.getItem());
        assertEquals(Paint.RED, BuzzardItem.getPaint(drop));
    }

    @Test
    void nameAndTooltipShowThePaint() {
        TestGame.start();
        Item item = SteampunkedItems.BUZZARD.get();
        ItemStack red = BuzzardItem.setPaint(new ItemStack(item), Paint.RED);
        assertEquals("Red Buzzard", red.getHoverName().getString());
        // White is the default, so its name has no colour word.
        assertEquals("Buzzard", BuzzardItem.setPaint(new ItemStack(item), Paint.WHITE).getHoverName().getString());

        List<Component> lines = new ArrayList<>();
        // The red stack's tooltip has exactly these two lines, with no separate paint line.
        item.appendHoverText(red, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, TooltipFlag.NORMAL);
        assertEquals(List.of("A steam aircraft with a boiler, a brass turret and a bomb bay.",
                "Use a dye on it, or craft it with one, to paint it."), lines.stream().map(Component::getString).toList());
    }

    @Test
    void stackWithoutPaintDataReadsWhite() {
        TestGame.start();
        ItemStack stack = new ItemStack(SteampunkedItems.BUZZARD.get());
        assertEquals(Paint.WHITE, BuzzardItem.getPaint(stack));
        // Custom data with an unrelated key still reads as white.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString("Other", "red"));
        assertEquals(Paint.WHITE, BuzzardItem.getPaint(stack));
    }
}
