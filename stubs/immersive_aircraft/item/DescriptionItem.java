// Stand-in for Immersive Aircraft's DescriptionItem: an item with a description tooltip.
package immersive_aircraft.item;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Adds one tooltip line translated from its description id plus ".description".
 */
public class DescriptionItem extends Item {
    public DescriptionItem(Item.Properties properties) { super(properties); }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable(getDescriptionId() + ".description"));
    }
}
