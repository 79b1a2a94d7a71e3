// Stand-in for Immersive Aircraft's WeaponRegistry: weapon constructors by weapon item id.
package immersive_aircraft;

import immersive_aircraft.entity.VehicleEntity;
import immersive_aircraft.entity.misc.WeaponMount;
import immersive_aircraft.entity.weapon.Weapon;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import java.util.HashMap;
import java.util.Map;

public class WeaponRegistry {
    public static final Map<String, WeaponConstructor> REGISTRY = new HashMap<>();

    public static void register(Identifier id, WeaponConstructor constructor) { REGISTRY.put(id.toString(), constructor); }

    public static WeaponConstructor get(ItemStack weapon) {
        Identifier id = weapon.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(weapon.getItem());
        return id == null ? null : REGISTRY.get(id.toString());
    }

    public interface WeaponConstructor {
        Weapon create(VehicleEntity entity, ItemStack stack, WeaponMount mount, int slot);
    }
}
