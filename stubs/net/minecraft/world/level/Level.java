// Stand-in for Minecraft's Level: entities, blocks and fluids by position; records sounds, particles, explosions.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    private final boolean clientSide;
    protected final RandomSource random = RandomSource.create();
    public long gameTime;
    public final List<Entity> entities = new ArrayList<>();
    public final Map<BlockPos, BlockState> blocks = new HashMap<>(); // keys: immutable positions
    public final Map<BlockPos, FluidState> fluids = new HashMap<>();
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<AddedParticle> particles = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<Drop> drops = new ArrayList<>();

    public record PlayedSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {}
    public record AddedParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}
    public record Explosion(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {}
    public record Drop(ItemStack stack, Vec3 pos) {}

    public enum ExplosionInteraction { TNT }

    protected Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    /**
     * Always true: every position counts as loaded, unlike the game.
     */
    public boolean hasChunksAt(int fromX, int fromY, int fromZ, int toX, int toY, int toZ) { return true; }

    public boolean addFreshEntity(Entity entity) { entities.add(entity); return true; }
    public List<? extends Player> players() { return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }

    // One game tick: each entity not riding anything ticks, then its passengers; removed entities leave.
    public void tickEntities() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved() && !e.isPassenger()) tickEntity(e);
        entities.removeIf(Entity::isRemoved);
    }
    private void tickEntity(Entity e) {
        e.setOldPosAndRot();
        e.tickCount++;
        e.tick();
        for (Entity p : e.getPassengers()) if (!p.isRemoved()) tickEntity(p);
    }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public FluidState getFluidState(BlockPos pos) { return fluids.getOrDefault(pos, Fluids.EMPTY.defaultFluidState()); }

    // A non-air block is a full cube, unless it holds fluid; fluid stops the ray only for Fluid.ANY.
    private boolean stops(ClipContext c, BlockPos pos) {
        boolean fluid = !getFluidState(pos).isEmpty();
        // The game tests each block's own collision shape, not a full cube.
        return fluid ? c.fluid == ClipContext.Fluid.ANY : !getBlockState(pos).isAir();
    }

    // Walks the blocks along the ray; the first that stops it gives the hit and the face entered.
    public BlockHitResult clip(ClipContext c) {
        Vec3 a = c.from, d = c.to.subtract(a);
        int x = (int) Math.floor(a.x), y = (int) Math.floor(a.y), z = (int) Math.floor(a.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double dtx = Math.abs(1 / d.x), dty = Math.abs(1 / d.y), dtz = Math.abs(1 / d.z); // infinite on a still axis
        double tx = (sx >= 0 ? x + 1 - a.x : a.x - x) * dtx, ty = (sy >= 0 ? y + 1 - a.y : a.y - y) * dty, tz = (sz >= 0 ? z + 1 - a.z : a.z - z) * dtz;
        double t = 0;
        Direction face = Direction.UP;
        while (t <= 1) {
            BlockPos pos = new BlockPos(x, y, z);
            if (stops(c, pos)) return new BlockHitResult(a.add(d.scale(t)), face, pos, t == 0);
            if (tx <= ty && tx <= tz) { t = tx; tx += dtx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += dty; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += dtz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.miss(c.to, face, BlockPos.containing(c.to));
    }

    public void explode(Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        // Only records the call; no block breaks and no entity is hurt or pushed, unlike a game
        // explosion.
        explosions.add(new Explosion(source, x, y, z, radius, interaction));
    }
    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
        // Only recorded; no sound reaches any player.
        sounds.add(new PlayedSound(source, x, y, z, sound, category, volume, pitch));
    }
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // Recorded on either side with distanceDelay ignored; in the game this only has an effect
        // on the client.
        sounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
    }
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        // Recorded on either side; in the game a particle added this way only shows on the client.
        particles.add(new AddedParticle(particle, x, y, z, xd, yd, zd));
    }
}
