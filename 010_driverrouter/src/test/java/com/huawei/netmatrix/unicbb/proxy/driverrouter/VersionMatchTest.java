/*
 * Checks VRCVersionMatchStrategy through matched, which builds one strategy per range and version.
 * The cases expect [ and ] to include a bound, ( and ) to exclude it, an empty upper bound to
 * leave the range open, and ranges missing brackets to throw IllegalArgumentException.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.impl.VRCVersionMatchStrategy;

import org.junit.jupiter.api.Test;

class VersionMatchTest {
    private static boolean matched(String range, String version) {
        return new VRCVersionMatchStrategy(range, version).isVersionMatched();
    }

    @Test
    void versionRanges() {
        assertTrue(matched("[V100R018C00,)", "V100R019C10"));
        assertTrue(matched("[V100R018C00,)", "V100R018C00"));
        assertFalse(matched("[V100R018C00,)", "V100R017C10"));
        assertFalse(matched("(V100R018C00,V100R019C00)", "V100R018C00"));
        assertTrue(matched("(V100R018C00,V100R019C00]", "V100R019C00"));
        // V100R018C00SPC100 is expected to rank above the excluded bound V100R018C00, so a
        // suffixed version lands inside.
        assertTrue(matched("(V100R018C00,V100R019C00)", "V100R018C00SPC100"));
        assertTrue(matched("V100R018C00", "V100R018C00"));
        assertFalse(matched("[V100R018C00,)", ""));
    }

    @Test
    void malformedRangeThrows() {
        assertThrows(IllegalArgumentException.class, () -> matched("V100R018C00,V100R019C00", "V100R018C10"));
        assertThrows(IllegalArgumentException.class, () -> matched("[V100R018C00,V100R019C00", "V100R018C10"));
    }
}
