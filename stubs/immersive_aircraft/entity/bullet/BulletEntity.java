// Stand-in for Immersive Aircraft's BulletEntity: a projectile carrying its damage.
package immersive_aircraft.entity.bullet;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;

/**
 * Projectile that only stores a damage value.
 */
public class BulletEntity extends AbstractHurtingProjectile {
    protected float damage;

    public BulletEntity(EntityType<? extends BulletEntity> entityType, Level level) { super(entityType, level); }

    public void setDamage(float damage) { this.damage = damage; }

    public float getDamage() { return damage; }
}
