// Stand-in for Immersive Aircraft's DescriptionItem: an item with a description tooltip.
package immersive_aircraft.item;

import net.minecraft.world.item.Item;

public class DescriptionItem extends Item {
    public DescriptionItem(Item.Properties properties) { super(properties); }
}
