/*
 * Round-trips a Buzzard's paint and door state through ValueOutput and ValueInput, using two
 * freshly built server-level Buzzards.
 */
package net.weltatra.ia_steampunked.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;
import org.junit.jupiter.api.Test;

/** J8: paint and door state go through saved data. */
class BuzzardSaveTest {
    /**
     * Starts a server before each build; the Buzzard is constructed but never added to the level.
     */
    static BuzzardEntity fresh() {
        TestGame.server();
        return new BuzzardEntity(SteampunkedEntities.BUZZARD.get(), TestGame.serverLevel);
    }

    @Test
    void paintAndDoorComeBack() {
        BuzzardEntity saved = fresh();
        saved.setPaint(Paint.GREEN);
        saved.setDoorOpen(true);
        ValueOutput out = ValueOutput.create();
        saved.saveWithoutId(out);

        BuzzardEntity loaded = fresh();
        loaded.load(ValueInput.of(out.values()));
        assertEquals(Paint.GREEN, loaded.getPaint());
        assertTrue(loaded.isDoorOpen());
    }

    @Test
    void unknownPaintReadsWhite() {
        BuzzardEntity loaded = fresh();
        loaded.setPaint(Paint.RED);
        // Loading replaces the earlier RED rather than keeping it, and an unknown paint name reads
        // as WHITE.
        loaded.load(ValueInput.of(Map.of("Paint", "chartreuse", "DoorOpen", false)));
        assertEquals(Paint.WHITE, loaded.getPaint());
    }
}
