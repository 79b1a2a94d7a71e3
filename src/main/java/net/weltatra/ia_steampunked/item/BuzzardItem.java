/*
 * Item form of the Buzzard, spawning a BuzzardEntity and carrying its paint on the stack. getPaint
 * and setPaint read and write the paint id under PAINT_TAG in the stack's custom data; setPaint
 * also writes the id as a custom model data string, so the item model can choose a texture by
 * paint. getName uses getPaint so any non-white stack shows its colour in its name.
 */
package net.weltatra.ia_steampunked.item;

import immersive_aircraft.item.AircraftItem;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.entity.Paint;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;

/**
 * The Buzzard item.
 * <p>
 * The paint is kept on the stack, in its custom data and its custom model data.
 */
public class BuzzardItem extends AircraftItem {
    /**
     * Key under which the paint id is stored in the stack's custom data.
     */
    public static final String PAINT_TAG = "Paint";

    /**
     * The lambda builds a new Buzzard in the given level whenever the item spawns its vehicle.
     */
    public BuzzardItem(final Item.Properties settings) {
        super(settings, level -> new BuzzardEntity(SteampunkedEntities.BUZZARD.get(), level));
    }

    // -------------------------------------------------------------------- paint

    public static Paint getPaint(final ItemStack stack) {
        final CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A stack without custom data, or without the paint key, reads as white; an unknown id is
        // left to Paint.byId to resolve.
        if (data != null && data.copyTag().contains(PAINT_TAG)) {
            return Paint.byId(data.copyTag().getStringOr(PAINT_TAG, Paint.WHITE.id()));
        }
        return Paint.WHITE;
    }

    /** Stored twice: in the custom data and as a custom model data string. */
    public static ItemStack setPaint(final ItemStack stack, final Paint paint) {
        // Adds the paint id to any existing custom data, leaving other keys in place.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString(PAINT_TAG, paint.id()));
        // Only the string list is filled, with the single paint id; the float, flag and colour
        // lists stay empty.
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(), List.of(), List.of(paint.id()), List.of()));
        return stack;
    }

    // -------------------------------------------------------------------- display

    @Override
    public Component getName(final ItemStack stack) {
        final Paint paint = getPaint(stack);
        // An unpainted stack keeps the plain item name.
        if (paint == Paint.WHITE) {
            return super.getName(stack);
        }
        // For a paint with id x, the name combines the plain item name with the vanilla colour key
        // "color.minecraft.x", so paint ids must match vanilla colour names for this to translate.
        return Component.translatable(
                "item.ia_steampunked.buzzard.painted",
                super.getName(stack),
                Component.translatable("color.minecraft." + paint.id())
        );
    }

    @Override
    public void appendHoverText(final ItemStack stack, final Item.TooltipContext world, final TooltipDisplay display,
                                final Consumer<Component> tooltip, final TooltipFlag context) {
        super.appendHoverText(stack, world, display, tooltip, context);
        // The hint is added after the parent's lines, so it sits at the end of the tooltip.
        tooltip.accept(Component.translatable("ia_steampunked.tooltip.paint_hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}
