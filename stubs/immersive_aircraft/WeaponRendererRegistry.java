// Stand-in for Immersive Aircraft's WeaponRendererRegistry: weapon renderers by weapon item id.
package immersive_aircraft;

import immersive_aircraft.client.render.entity.weaponRenderer.WeaponRenderer;
import immersive_aircraft.entity.weapon.Weapon;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class WeaponRendererRegistry {
    public static final Map<Identifier, WeaponRenderer<? extends Weapon>> REGISTRY = new HashMap<>();

    public static void register(Identifier id, WeaponRenderer<? extends Weapon> renderer) { REGISTRY.put(id, renderer); }

    @SuppressWarnings("unchecked")
    public static <W extends Weapon> WeaponRenderer<W> get(W weapon) {
        return (WeaponRenderer<W>) REGISTRY.get(BuiltInRegistries.ITEM.getKey(weapon.getStack().getItem()));
    }
}
