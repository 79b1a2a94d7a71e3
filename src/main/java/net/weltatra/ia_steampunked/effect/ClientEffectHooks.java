package net.weltatra.ia_steampunked.effect;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side dispatch slots for gun-fire and bullet-impact effects.
 * Null by default; whoever renders the effects installs them.
 */
public final class ClientEffectHooks {
    private ClientEffectHooks() {}

    /**
     * Callers check for null before dispatching, since nothing is installed until the renderer
     * sets one.
     */
    public static GunFireListener gunFire = null;
    public static BulletImpactListener impact = null;

    /**
     * Position and direction arrive as separate floats rather than vectors; slot identifies which
     * weapon on the entity fired.
     */
    public interface GunFireListener {
        void onGunFired(int entityId, int slot, float x, float y, float z, float dirX, float dirY, float dirZ);
    }

    public interface BulletImpactListener {
        /**
         * Effect tells a bullet from a bomb and kind gives the impact type; blockPos and
         * blockStateId describe the struck block where there is one.
         */
        void onImpact(int effect, int kind, Vec3 position, float normalX, float normalY, float normalZ,
                BlockPos blockPos, int blockStateId);
    }
}
