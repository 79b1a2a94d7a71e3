/*
 * Item that installs one fixed RearBay kind into the Buzzard's rear-bay slot, which accepts any
 * RearBayProvider. getRearBay hands that kind back to the slot code, and the tooltip names it in
 * green under a gold rear-bay heading.
 */
package net.weltatra.ia_steampunked.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.weltatra.ia_steampunked.entity.RearBay;

/**
 * An item that fits a given {@link RearBay} into the rear-bay slot.
 */
public class RearBayItem extends SteampunkedItem implements RearBayProvider {
    /**
     * Set once in the constructor, so an item instance always provides the same bay.
     */
    private final RearBay rearBay;

    public RearBayItem(final Item.Properties properties, final RearBay rearBay) {
        super(properties);
        this.rearBay = rearBay;
    }

    @Override
    public RearBay getRearBay() {
        return rearBay;
    }

    @Override
    public void appendHoverText(final ItemStack stack, final Item.TooltipContext level, final TooltipDisplay display,
                                final Consumer<Component> tooltip, final TooltipFlag flag) {
        // The rear-bay heading and the bay's own line come first, ahead of the parent's tooltip
        // lines added at the end.
        tooltip.accept(Component.translatable("ia_steampunked.tooltip.rear_bay").withStyle(ChatFormatting.GOLD));
        // Each RearBay value supplies its own translation key for this line.
        tooltip.accept(Component.translatable(rearBay.tooltipKey()).withStyle(ChatFormatting.GREEN));
        super.appendHoverText(stack, level, display, tooltip, flag);
    }
}
