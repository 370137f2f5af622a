/*
 * Checks that a level node with a leading minus grants nothing: with use level 2 granted and use
 * level 5 negated the use level is 2, and with only see level 4 negated the see level stays at 1.
 */
package dev.beltano.vanishium.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.beltano.vanishium.PluginTest;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PermissionUtilsTest extends PluginTest {

    @Test
    void negatedLevelNodesGrantNothing() {
        Player alice = server.join("Alice", false, "vium.use.level2", "-vium.use.level5", "-vium.see.level4");
        assertEquals(2, PermissionUtils.getUseLevel(alice));
        assertEquals(1, PermissionUtils.getSeeLevel(alice));
    }
}
