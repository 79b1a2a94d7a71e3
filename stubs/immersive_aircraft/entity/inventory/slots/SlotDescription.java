// Stand-in for Immersive Aircraft's SlotDescription: one inventory slot of a vehicle: type, index, position.
package immersive_aircraft.entity.inventory.slots;

import com.google.gson.JsonObject;
import immersive_aircraft.entity.InventoryVehicleEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

import java.util.List;
import java.util.Optional;

/**
 * Holds a slot's type, index and screen position, read from arguments or three var-ints, and makes
 * a plain Slot from them.
 */
public class SlotDescription {
    protected String type;
    protected int index, x, y;

    public SlotDescription(String type, int index, int x, int y, JsonObject json) {
        this.type = type;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public SlotDescription(String type, FriendlyByteBuf buffer) { this(type, buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), null); }

    public Slot getSlot(InventoryVehicleEntity vehicle, Container inventory) { return new Slot(inventory, index, x, y); }

    public Optional<List<Component>> getToolTip() { return Optional.empty(); }

    public String type() { return type; }

    public int index() { return index; }

    public int x() { return x; }

    public int y() { return y; }

    public interface SlotDescriptionFactory {
        SlotDescription construct(String type, int index, int x, int y, JsonObject json);
    }

    public interface SlotDescriptionDecoder {
        SlotDescription decode(String type, FriendlyByteBuf buffer);
    }
}
