package net.weltatra.ia_steampunked.item;

import immersive_aircraft.entity.misc.WeaponMount;
import immersive_aircraft.item.WeaponItem;

import net.minecraft.world.item.Item;

/**
 * A bomb bay: a {@link WeaponItem} for the {@link WeaponMount.Type#DROP} mount.
 */
public class BombBayItem extends WeaponItem {
    public BombBayItem(final Item.Properties settings) {
        // Fixes the mount type, which is what lets the weapon slot accept it.
        super(settings, WeaponMount.Type.DROP);
    }
}
