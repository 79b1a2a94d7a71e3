package net.weltatra.ia_steampunked.item;

import immersive_aircraft.item.DescriptionItem;

import net.minecraft.world.item.Item;

/**
 * Base class for the mod's description items.
 */
public class SteampunkedItem extends DescriptionItem {
    /**
     * Adds nothing; gives the mod's items one common base type.
     */
    public SteampunkedItem(final Item.Properties properties) {
        super(properties);
    }
}
