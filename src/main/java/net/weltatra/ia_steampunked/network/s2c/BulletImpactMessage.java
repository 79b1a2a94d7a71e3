/*
 * Describes one projectile impact. The server builds it from an impact point, a surface normal, a
 * block position and a block state, and sendNear delivers it to each player within range. The
 * client then passes the decoded fields to whatever listener is stored in
 * ClientEffectHooks.impact. encode and the buffer constructor must keep the same field order and
 * widths: bytes for effect and kind, doubles for the position, floats for the normal and a var-int
 * for the state id.
 */
package net.weltatra.ia_steampunked.network.s2c;

import immersive_aircraft.cobalt.network.Message;
import immersive_aircraft.cobalt.network.NetworkHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.weltatra.ia_steampunked.effect.ClientEffectHooks;

/**
 * Communicate effects from server to client
 */
public class BulletImpactMessage extends Message {

    /**
     * These are the values of kind; the message only carries them, and the listener decides what
     * each one draws.
     */
    public static final int KIND_BLOCK = 0;
    public static final int KIND_ENTITY = 1;
    public static final int KIND_WATER = 2;
    public static final int KIND_LAVA = 3;

    /**
     * These are the values of effect; EFFECT_BOMB also selects the wider radius in sendNear.
     */
    public static final int EFFECT_BULLET = 0;
    public static final int EFFECT_BOMB = 1;

    public static final double SEND_DISTANCE = 256.0;
    public static final double BOMB_SEND_DISTANCE = 512.0;

    private final int effect;

    private final int kind;
    private final double x;
    private final double y;
    private final double z;
    private final float nx;
    private final float ny;
    private final float nz;
    private final BlockPos blockPos;
    private final int blockStateId;

    public BulletImpactMessage(int effect, int kind, Vec3 location, float nx, float ny, float nz, BlockPos blockPos,
            BlockState state) {
        this.effect = effect;
        this.kind = kind;
        this.x = location.x;
        this.y = location.y;
        this.z = location.z;
        this.nx = nx;
        this.ny = ny;
        this.nz = nz;
        this.blockPos = blockPos;
        // A null state is sent as id 0 instead of being passed to Block.getId.
        this.blockStateId = state == null ? 0 : Block.getId(state);
    }

    public BulletImpactMessage(FriendlyByteBuf buf) {
        // readByte sign-extends, so effect and kind survive the round trip only for values from
        // -128 to 127; every constant defined here fits.
        this.effect = buf.readByte();
        this.kind = buf.readByte();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.nx = buf.readFloat();
        this.ny = buf.readFloat();
        this.nz = buf.readFloat();
        this.blockPos = buf.readBlockPos();
        this.blockStateId = buf.readVarInt();
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.writeByte(effect);
        buf.writeByte(kind);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(nx);
        buf.writeFloat(ny);
        buf.writeFloat(nz);
        buf.writeBlockPos(blockPos);
        buf.writeVarInt(blockStateId);
    }

    @Override
    public void receive(Player player) {
        // The hook is read once into a local. With no listener set, the impact is dropped without
        // any effect.
        ClientEffectHooks.BulletImpactListener listener = ClientEffectHooks.impact;
        if (listener != null) {
            listener.onImpact(effect, kind, new Vec3(x, y, z), nx, ny, nz, blockPos, blockStateId);
        }
    }

    public static void sendNear(Level level, BulletImpactMessage message) {
        // Only a server level has players to send to, so nothing is sent from a client level.
        if (level instanceof ServerLevel serverLevel) {
            double distance = message.effect == EFFECT_BOMB ? BOMB_SEND_DISTANCE : SEND_DISTANCE;
            // Squared distances avoid a square root per player. A bomb gives 512² = 262144, so a
            // player 400 blocks away (160000) receives it, while a bullet's limit of 256² = 65536
            // excludes that player.
            double max = distance * distance;
            for (ServerPlayer p : serverLevel.players()) {
                if (p.distanceToSqr(message.x, message.y, message.z) <= max) {
                    NetworkHandler.sendToPlayer(message, p);
                }
            }
        }
    }
}
