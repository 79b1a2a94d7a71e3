// Stand-in for Immersive Aircraft's BulletEntity: a projectile carrying its damage.
package immersive_aircraft.entity.bullet;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class BulletEntity extends AbstractHurtingProjectile {
    protected float damage;

    public BulletEntity(EntityType<? extends BulletEntity> entityType, Level level) { super(entityType, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {}

    @Override
    protected void readAdditionalSaveData(ValueInput input) {}

    public void setDamage(float damage) { this.damage = damage; }

    public float getDamage() { return damage; }
}
