/*
 * Points storage at a MySQL server with a wrong password and checks that the plugin falls back to
 * YAML files: it reports no MySQL, yet a toggle still vanishes the player and writes the player's
 * file after one tick.
 */
package dev.beltano.vanishium.storage;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.beltano.vanishium.PluginTest;

import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class MySqlFallbackTest extends PluginTest {

    @Override
    protected String config() {
        // Appends a storage section to the base config; the two-space indents nest the connection
        // keys under mysql.
        return super.config() + "storage:\n  type: mysql\n  mysql:\n    host: 127.0.0.1\n    database: test\n"
                + "    username: root\n    password: wrong\n";
    }

    @Test
    void wrongPasswordFallsBackToYaml() {
        assertFalse(plugin.getStorageManager().isMySql());
        Player alice = server.join("Alice", true);
        server.dispatch(alice, "/vium toggle");
        server.tick(1);
        assertTrue(plugin.getVanishManager().isVanished(alice));
        assertTrue(Files.exists(dataFolder().resolve("data/players/" + alice.getUniqueId() + ".yml")));
    }
}
