/*
 * Checks that player settings and vanish state round-trip through the MySQL-backed store and
 * survive the database ending the plugin's connection. Before each test the table is emptied over
 * a separate JDBC connection. Each test quits, ticks once, rejoins and reads state back through
 * VanishManager or straight from the table.
 */
package dev.beltano.vanishium.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.beltano.vanishium.PluginTest;
import dev.beltano.vanishium.managers.VanishManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs against the MariaDB on this machine: 127.0.0.1:3306, user root, no password, database test. */
class MySqlPlayerDataStoreTest extends PluginTest {

    @Override
    protected String config() {
        // The password is written as '' so YAML reads an empty string rather than null.
        return super.config() + "storage:\n  type: mysql\n  mysql:\n    host: 127.0.0.1\n    port: 3306\n"
                + "    database: test\n    username: root\n    password: ''\n";
    }

    /** Runs after the plugin made the table, and before a join loads a row that an earlier run left. */
    @BeforeEach
    void emptyTable() throws Exception {
        // Deletes every row but keeps the table, which the plugin made on start.
        try (Connection db = db(); PreparedStatement delete = db.prepareStatement("DELETE FROM vanishium_players")) {
            delete.executeUpdate();
        }
    }

    @Test
    void settingsAndVanishSurviveQuitAndRejoin() throws Exception {
        assertTrue(plugin.getStorageManager().isMySql());
        VanishManager vanishManager = plugin.getVanishManager();
        Player alice = server.join("Alice", true);

        // Three settings and vanish are changed, while silent join keeps its default, which must
        // read back as false.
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

    @Test
    void dataSurvivesADroppedConnection() throws Exception {
        VanishManager vanishManager = plugin.getVanishManager();
        Player alice = server.join("Alice", true);
        vanishManager.setSilentJoin(alice, true);
        vanishManager.vanish(alice);
        server.quit(alice);
        server.tick(1);

        // Ends the plugin's connection as the database does to one idle past its wait_timeout.
        int killed = 0;
        // Finds every connection to the test database except this one, which includes the
        // plugin's, and kills each by its ID.
        try (Connection db = db();
             PreparedStatement find = db.prepareStatement("SELECT ID FROM information_schema.PROCESSLIST "
                     + "WHERE DB = ? AND ID <> CONNECTION_ID()");
             PreparedStatement kill = db.prepareStatement("KILL ?")) {
            find.setString(1, "test");
            try (ResultSet ids = find.executeQuery()) {
                while (ids.next()) {
                    kill.setLong(1, ids.getLong(1));
                    kill.executeUpdate();
                    killed++;
                }
            }
        }
        // At least one kill must happen, or no dropped connection is being tested.
        assertTrue(killed > 0);

        // Loading the saved state on this join needs the store to work again after its connection
        // was killed.
        alice = server.join("Alice", true);
        assertTrue(vanishManager.isVanished(alice));
        assertTrue(vanishManager.isSilentJoin(alice));
        server.dispatch(alice, "/vium toggle");
        server.tick(1);
        // Reads the row directly to show that the toggle after the dropped connection was written
        // to the database.
        try (Connection db = db();
             PreparedStatement select = db.prepareStatement("SELECT vanished FROM vanishium_players WHERE uuid = ?")) {
            select.setString(1, alice.getUniqueId().toString());
            try (ResultSet row = select.executeQuery()) {
                assertTrue(row.next());
                assertFalse(row.getBoolean("vanished"));
            }
        }
    }

    /**
     * A fresh connection for setup and checks, apart from the plugin's own.
     */
    private static Connection db() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", "root", "");
    }
}
