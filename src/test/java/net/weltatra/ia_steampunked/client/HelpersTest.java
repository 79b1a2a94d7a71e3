/*
 * Checks two client helpers against hand-worked numbers: light packing into one int and back, and
 * DistanceCurve's interpolation between distance points.
 */
package net.weltatra.ia_steampunked.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.weltatra.ia_steampunked.client.sound.DistanceCurve;
import net.weltatra.ia_steampunked.client.util.LightUtil;
import org.junit.jupiter.api.Test;

/** J30: the light and distance helpers that callers use. */
class HelpersTest {
    @Test
    void lightPacksAndUnpacks() {
        // The block and sky parts must come back unchanged from the packed value, and FULL_BRIGHT
        // must equal both at 15.
        int packed = LightUtil.pack(7, 12);
        assertEquals(7, LightUtil.block(packed));
        assertEquals(12, LightUtil.sky(packed));
        assertEquals(LightUtil.pack(15, 15), LightUtil.FULL_BRIGHT);
    }

    @Test
    void curveThroughThreePoints() {
        // At 5, halfway from 0 to 10, the value is 1 + (0.5 - 1) / 2 = 0.75; at 20 it is 0.5 + (0
        // - 0.5) / 2 = 0.25; past the last point it holds 0.
        DistanceCurve curve = new DistanceCurve(0, 10, 30, 1f, 0.5f, 0f);
        assertEquals(1f, curve.at(0), 1e-6);
        assertEquals(0.75f, curve.at(5), 1e-6);
        assertEquals(0.25f, curve.at(20), 1e-6);
        assertEquals(0f, curve.at(40), 1e-6);
    }

    @Test
    void oneSegmentThroughOf() {
        // The test expects 0 below 10, 0.5 midway at 20, and 0 at 30.
        DistanceCurve curve = DistanceCurve.of(10, 30, 1f);
        assertEquals(0f, curve.at(5), 1e-6);
        assertEquals(0.5f, curve.at(20), 1e-6);
        assertEquals(0f, curve.at(30), 1e-6);
    }
}
