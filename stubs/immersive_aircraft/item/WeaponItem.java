// Stand-in for Immersive Aircraft's WeaponItem: a weapon item with its mount type.
package immersive_aircraft.item;

import immersive_aircraft.entity.misc.WeaponMount;
import net.minecraft.world.item.Item;

public class WeaponItem extends DescriptionItem {
    private final WeaponMount.Type mountType;

    public WeaponItem(Item.Properties settings, WeaponMount.Type mountType) {
        super(settings);
        this.mountType = mountType;
    }

    public WeaponMount.Type getMountType() { return mountType; }
}
