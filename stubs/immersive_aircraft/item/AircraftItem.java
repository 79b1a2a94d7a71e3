// Stand-in for Immersive Aircraft's AircraftItem: the item that places a vehicle.
package immersive_aircraft.item;

import immersive_aircraft.entity.AircraftEntity;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * On the server, spawns the constructed vehicle where the player's view hits a block, applies the
 * stack's data, and spends one item unless the player has instabuild.
 */
public class AircraftItem extends DescriptionItem {
    public final AircraftConstructor constructor;

    public AircraftItem(Item.Properties settings, AircraftConstructor constructor) {
        super(settings);
        this.constructor = constructor;
    }

    // Places the vehicle on top of the block the player looks at (5 blocks reach), facing the player's way.
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        Vec3 eye = player.getEyePosition();
        BlockHitResult hit = level.clip(new ClipContext(eye, eye.add(player.getViewVector(1f).scale(5)), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, player));
        if (hit.getType() != HitResult.Type.BLOCK) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        ItemStack stack = player.getItemInHand(hand);
        AircraftEntity vehicle = constructor.create(level);
        vehicle.setPos(hit.getLocation().x, hit.getBlockPos().getY() + 1, hit.getLocation().z);
        vehicle.setYRot(player.getYRot());
        vehicle.readItemTag(stack);
        level.addFreshEntity(vehicle);
        if (!player.getAbilities().instabuild) stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    public interface AircraftConstructor {
        AircraftEntity create(Level level);
    }
}
