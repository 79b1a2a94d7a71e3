// Stand-in for Immersive Aircraft's FireMessage: asks the server to fire a weapon of the ridden vehicle.
package immersive_aircraft.network.c2s;

import immersive_aircraft.cobalt.network.Message;
import immersive_aircraft.entity.InventoryVehicleEntity;
import immersive_aircraft.entity.weapon.Weapon;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import org.joml.Vector3f;

import java.util.List;

/**
 * Sends slot, weapon index and direction as two var-ints and three floats; receiving fires that
 * weapon of the ridden vehicle.
 */
public class FireMessage extends Message {
    public final int slot, index;
    public final Vector3f direction;

    public FireMessage(int slot, int index, Vector3f direction) {
        this.slot = slot;
        this.index = index;
        this.direction = direction;
    }

    public FireMessage(FriendlyByteBuf b) { this(b.readVarInt(), b.readVarInt(), new Vector3f(b.readFloat(), b.readFloat(), b.readFloat())); }

    @Override
    public void encode(FriendlyByteBuf b) {
        b.writeVarInt(slot);
        b.writeVarInt(index);
        b.writeFloat(direction.x());
        b.writeFloat(direction.y());
        b.writeFloat(direction.z());
    }

    @Override
    public void receive(Player player) {
        if (player != null && player.getVehicle() instanceof InventoryVehicleEntity vehicle) {
            List<Weapon> weapons = vehicle.getWeapons().get(slot);
            if (weapons != null && index >= 0 && index < weapons.size()) weapons.get(index).fire(direction);
        }
    }
}
