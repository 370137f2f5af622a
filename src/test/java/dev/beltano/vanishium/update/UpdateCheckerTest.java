package dev.beltano.vanishium.update;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UpdateCheckerTest {

    @Test
    void isNewerComparesNumericPartsOnly() {
        // Missing parts count as zero.
        assertFalse(UpdateChecker.isNewer("1.2", "1.2.0"));
        // An extra nonzero part makes a version newer.
        assertTrue(UpdateChecker.isNewer("1.2.1", "1.2"));
        // Numeric, not text, order.
        assertTrue(UpdateChecker.isNewer("1.10", "1.9"));
        assertFalse(UpdateChecker.isNewer("1.9", "1.10"));
        // Suffixes are ignored.
        assertFalse(UpdateChecker.isNewer("1.2.3-SNAPSHOT", "1.2.3"));
        // A leading v is skipped, and the first differing part decides: 2 beats 1 whatever
        // follows.
        assertTrue(UpdateChecker.isNewer("v2.0", "1.9.9"));
        // Equal is not newer.
        assertFalse(UpdateChecker.isNewer("1.0.0", "1.0.0"));
    }
}
