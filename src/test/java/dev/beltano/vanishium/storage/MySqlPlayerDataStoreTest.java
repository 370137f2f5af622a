package dev.beltano.vanishium.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.beltano.vanishium.PluginTest;
import dev.beltano.vanishium.managers.VanishManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Runs against the MariaDB on this machine: 127.0.0.1:3306, user root, no password, database test. */
class MySqlPlayerDataStoreTest extends PluginTest {

    @Override
    protected String config() {
        return super.config() + "storage:\n  type: mysql\n  mysql:\n    host: 127.0.0.1\n    port: 3306\n"
                + "    database: test\n    username: root\n    password: ''\n";
    }

    @Test
    void settingsAndVanishSurviveQuitAndRejoin() throws Exception {
        assertTrue(plugin.getStorageManager().isMySql());
        VanishManager vanishManager = plugin.getVanishManager();
        Player alice = server.join("Alice", true);
        try (Connection db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", "root", "");
             PreparedStatement delete = db.prepareStatement("DELETE FROM vanishium_players WHERE uuid = ?")) {
            delete.setString(1, alice.getUniqueId().toString());
            delete.executeUpdate();
        }

        vanishManager.setPlayerAnimation(alice, "galaxy");
        vanishManager.setFakeLeave(alice, true);
        vanishManager.setCanPlaceBreak(alice, true);
        vanishManager.vanish(alice);
        server.quit(alice);
        server.tick(1);

        alice = server.join("Alice", true);
        assertTrue(vanishManager.isVanished(alice));
        assertEquals("galaxy", vanishManager.getAnimationKey(alice));
        assertTrue(vanishManager.isFakeLeave(alice));
        assertTrue(vanishManager.canPlaceBreak(alice));
        assertEquals(false, vanishManager.isSilentJoin(alice));
    }
}
