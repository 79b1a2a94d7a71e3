/*
 * Reads the display list of the mod's creative tab after TestGame.start() and checks its order.
 * Each index from 0 up holds a Buzzard in the Paint with that ordinal, and the entries after them
 * are the other items, compared by their registry paths.
 */
package net.weltatra.ia_steampunked.start;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.entity.Paint;
import net.weltatra.ia_steampunked.item.BuzzardItem;
import net.weltatra.ia_steampunked.registry.SteampunkedItems;
import org.junit.jupiter.api.Test;

/** J4: the creative tab shows one Buzzard per paint, then the other items in registration order. */
class CreativeTabTest {
    @Test
    void paintedBuzzardsFirstThenTheOtherItems() {
        TestGame.start();
        List<ItemStack> items = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Steampunked.locate("ia_steampunked")).getDisplayItems();
        for (Paint paint : Paint.values()) {
            ItemStack stack = items.get(paint.ordinal());
            assertEquals(SteampunkedItems.BUZZARD.get(), stack.getItem());
            assertEquals(paint, BuzzardItem.getPaint(stack));
        }
        // The Paint at ordinal 0 gives the bare name "Buzzard", while LIGHT_BLUE puts its colour
        // words in front.
        assertEquals("Buzzard", items.get(0).getHoverName().getString());
        assertEquals("Light Blue Buzzard", items.get(Paint.LIGHT_BLUE.ordinal()).getHoverName().getString());
        // The fixed start 16 takes the painted Buzzards to fill indices 0 to 15, one per Paint
        // constant, so a change in the number of paints moves this boundary.
        List<String> rest = items.subList(16, items.size()).stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
        assertEquals(List.of("gun_turret", "bomb_bay", "extra_seat", "extra_lava_tank", "storage_crate", "closed_cab",
                "spout_turbo", "pontoons", "dash_ornament_frogport", "dash_ornament_kiwi", "dash_ornament_snail",
                "dash_ornament_smart_observer", "cartridge", "bomb"), rest);
    }
}
