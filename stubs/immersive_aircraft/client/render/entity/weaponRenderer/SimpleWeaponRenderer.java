// Stand-in for Immersive Aircraft's SimpleWeaponRenderer: a weapon renderer for one model id.
package immersive_aircraft.client.render.entity.weaponRenderer;

import immersive_aircraft.entity.weapon.Weapon;
import net.minecraft.resources.Identifier;

public class SimpleWeaponRenderer extends WeaponRenderer<Weapon> {
    private final Identifier id;

    public SimpleWeaponRenderer(Identifier id) { this.id = id; }

    @Override
    protected Identifier getModelId() { return id; }
}
