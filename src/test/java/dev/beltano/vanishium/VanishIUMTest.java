/*
 * Checks that enabling the plugin registers the /vium executor and tab completer, loads ten
 * features, chooses YAML storage and creates its player folder and messages.yml. It also checks
 * that stopping the server writes a player's cached settings to their YAML file.
 */
package dev.beltano.vanishium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.beltano.vanishium.commands.VanishCommand;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class VanishIUMTest extends PluginTest {

    @Test
    void enableWiresEverythingAndDisableWritesCachedData() {
        assertTrue(plugin.isEnabled());
        PluginCommand vium = server.getPluginCommand("vium");
        assertInstanceOf(VanishCommand.class, vium.getExecutor());
        assertInstanceOf(VanishCommand.class, vium.getTabCompleter());
        // Must change whenever a feature is added to or removed from the plugin.
        assertEquals(10, plugin.getFeatureMgr().getFeatures().size());
        // The test config names no storage type, so the plugin is expected to use YAML files.
        assertFalse(plugin.getStorageManager().isMySql());
        assertTrue(Files.isDirectory(dataFolder().resolve("data/players")));
        assertTrue(Files.exists(dataFolder().resolve("messages.yml")));

        Player alice = server.join("Alice", true);
        // Changes a cached setting, which only a save can put on disk.
        plugin.getVanishManager().setSilentJoin(alice, true);
        // No tick, so the asynchronous save has not run; only onDisable can write the file.
        Path file = dataFolder().resolve("data/players/" + alice.getUniqueId() + ".yml");
        assertFalse(Files.exists(file));
        // Stopping disables the plugin, and that must flush the cache.
        server.stop();
        // The setting is stored in the file under the key silent-join.
        assertTrue(YamlConfiguration.loadConfiguration(file.toFile()).getBoolean("silent-join"));
    }
}
