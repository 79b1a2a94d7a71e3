package net.weltatra.ia_steampunked.item;

import net.weltatra.ia_steampunked.entity.RearBay;

/**
 * Implemented by items the Buzzard's rear-bay slot can hold, so the slot never has to
 * special-case a concrete item.
 */
public interface RearBayProvider {
    /**
     * The rear-bay slot accepts any item implementing this and reads the bay from it.
     */
    RearBay getRearBay();
}
