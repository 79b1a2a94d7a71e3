// Stand-in for Minecraft's AbstractHurtingProjectile: flies straight, slowed by getInertia(), hitting what it meets.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }

    protected float getInertia() { return 0.95f; }

    @Override public void tick() {
        super.tick();
        moveAndHit(wasTouchingWater ? 0.8 : getInertia(), getDefaultGravity());
    }
}
