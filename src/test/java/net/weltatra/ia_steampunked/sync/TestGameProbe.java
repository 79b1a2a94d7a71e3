package net.weltatra.ia_steampunked.sync;

import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.server.level.ServerLevel;
import net.weltatra.ia_steampunked.TestGame;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.registry.SteampunkedEntities;

/** A Buzzard spawned from the mod's registered entity type, in whichever class loader loaded this class. */
class TestGameProbe {
    final BuzzardEntity buzzard;

    TestGameProbe() {
        TestGame.start();
        // This is a fresh level that the Buzzard is never added to. Only its inventory description
        // is read.
        buzzard = (BuzzardEntity) SteampunkedEntities.BUZZARD.get().create(new ServerLevel(), EntitySpawnReason.TRIGGERED);
    }

    int lastSyncIndex() {
        return buzzard.getInventoryDescription().getLastSyncIndex();
    }

    int slotCount() {
        return buzzard.getInventoryDescription().getSlots().size();
    }
}
