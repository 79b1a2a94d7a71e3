// Stand-in for Immersive Aircraft's AircraftItem: the item that places a vehicle.
package immersive_aircraft.item;

import immersive_aircraft.entity.AircraftEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class AircraftItem extends DescriptionItem {
    public final AircraftConstructor constructor;

    public AircraftItem(Item.Properties settings, AircraftConstructor constructor) {
        super(settings);
        this.constructor = constructor;
    }

    public interface AircraftConstructor {
        AircraftEntity create(Level level);
    }
}
