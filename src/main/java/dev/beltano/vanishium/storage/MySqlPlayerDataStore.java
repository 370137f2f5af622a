/*
 * Stores each player's settings in a MySQL table, one row per player keyed by the UUID text. It
 * uses one lazily opened JDBC connection built from the storage.mysql settings in config.yml. init
 * creates the table, load turns a row into a PlayerData, and save writes all ten columns in one
 * upsert. Every database call goes through connection(), which opens a new link when the old one
 * is no longer valid. load and save log SQL failures instead of throwing them, while init passes
 * them to its caller.
 */
package dev.beltano.vanishium.storage;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.data.PlayerData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Keeps player settings in one table, a row per player. Every method is synchronized because
 * StorageManager calls them from async tasks that share the one connection.
 */
public class MySqlPlayerDataStore implements PlayerDataStore {

    /**
     * Joined straight into each SQL text, so it must stay a fixed name.
     */
    private static final String TABLE = "vanishium_players";

    private final VanishIUM plugin;
    /**
     * Null until the first connection() call; replaced whenever it stops being valid.
     */
    private Connection connection;

    public MySqlPlayerDataStore(VanishIUM plugin) {
        this.plugin = plugin;
    }

    /**
     * Throws when the database cannot be reached, so StorageManager falls back to YAML.
     */
    @Override
    public synchronized void init() throws SQLException {
        // This is usually the first call, so an unreachable server surfaces here as the
        // SQLException that init declares.
        try (Statement statement = connection().createStatement()) {
            // IF NOT EXISTS leaves an existing table and its rows as they are, so init can run on
            // every start.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                    + "uuid CHAR(36) NOT NULL PRIMARY KEY, "
                    + "vanished BOOLEAN NOT NULL, "
                    + "animation VARCHAR(64) NULL, "
                    + "silent_join BOOLEAN NOT NULL, "
                    + "silent_leave BOOLEAN NOT NULL, "
                    + "fake_join BOOLEAN NOT NULL, "
                    + "fake_leave BOOLEAN NOT NULL, "
                    + "auto_vanish BOOLEAN NOT NULL, "
                    + "pickup_items BOOLEAN NOT NULL, "
                    + "place_break BOOLEAN NOT NULL)");
        }
    }

    /**
     * The open connection, or a new one from the same settings when the database has dropped the
     * old one (idle past its wait_timeout, or restarted); a dropped one never comes back.
     */
    private Connection connection() throws SQLException {
        // isValid waits up to 5 seconds for an answer. The config is read again on each reconnect,
        // so host values changed by a reload take effect at the next new connection.
        if (connection == null || !connection.isValid(5)) {
            FileConfiguration config = plugin.getConfig();
            String url = "jdbc:mysql://" + config.getString("storage.mysql.host", "localhost")
                    + ":" + config.getInt("storage.mysql.port", 3306)
                    + "/" + config.getString("storage.mysql.database", "vanishium");
            // A failure here throws SQLException to whichever method asked for the connection.
            connection = DriverManager.getConnection(url,
                    config.getString("storage.mysql.username", "root"),
                    config.getString("storage.mysql.password", ""));
        }
        return connection;
    }

    /**
     * A player without a row, or a failed read, gets the defaults, as with a missing YAML file.
     */
    @Override
    public synchronized PlayerData load(UUID uuid) {
        // Starts from PlayerData's defaults, which are returned unchanged when no row matches.
        PlayerData data = new PlayerData();
        try (PreparedStatement select = connection().prepareStatement("SELECT vanished, animation, silent_join, "
                + "silent_leave, fake_join, fake_leave, auto_vanish, pickup_items, place_break FROM " + TABLE
                + " WHERE uuid = ?")) {
            // The UUID's hyphenated text is 36 characters, matching the CHAR(36) key.
            select.setString(1, uuid.toString());
            try (ResultSet row = select.executeQuery()) {
                // At most one row can match, since uuid is the primary key.
                if (row.next()) {
                    data.setVanished(row.getBoolean("vanished"));
                    // animation is the only column that may be NULL, and it is passed on as read.
                    data.setAnimation(row.getString("animation"));
                    data.setSilentJoin(row.getBoolean("silent_join"));
                    data.setSilentLeave(row.getBoolean("silent_leave"));
                    data.setFakeJoin(row.getBoolean("fake_join"));
                    data.setFakeLeave(row.getBoolean("fake_leave"));
                    data.setAutoVanish(row.getBoolean("auto_vanish"));
                    data.setPickupItems(row.getBoolean("pickup_items"));
                    data.setPlaceBreak(row.getBoolean("place_break"));
                }
            }
        } catch (SQLException e) {
            // Only logged, so a failed read gives the caller defaults, the same as a player never
            // saved.
            plugin.getLogger().warning("Failed to load player data for " + uuid + ": " + e.getMessage());
        }
        return data;
    }

    @Override
    public synchronized void save(UUID uuid, PlayerData data) {
        // The first save inserts the row, and later saves hit the primary key and overwrite every
        // other column. VALUES(col) is the value this insert would have written.
        try (PreparedStatement upsert = connection().prepareStatement("INSERT INTO " + TABLE + " (uuid, vanished, "
                + "animation, silent_join, silent_leave, fake_join, fake_leave, auto_vanish, pickup_items, place_break) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON DUPLICATE KEY UPDATE vanished = VALUES(vanished), "
                + "animation = VALUES(animation), silent_join = VALUES(silent_join), "
                + "silent_leave = VALUES(silent_leave), fake_join = VALUES(fake_join), "
                + "fake_leave = VALUES(fake_leave), auto_vanish = VALUES(auto_vanish), "
                + "pickup_items = VALUES(pickup_items), place_break = VALUES(place_break)")) {
            // Parameter numbers follow the column list: 1 is uuid, 2 vanished, 3 animation, and so
            // on up to 10 for place_break.
            upsert.setString(1, uuid.toString());
            upsert.setBoolean(2, data.isVanished());
            upsert.setString(3, data.getAnimation());
            upsert.setBoolean(4, data.isSilentJoin());
            upsert.setBoolean(5, data.isSilentLeave());
            upsert.setBoolean(6, data.isFakeJoin());
            upsert.setBoolean(7, data.isFakeLeave());
            upsert.setBoolean(8, data.isAutoVanish());
            upsert.setBoolean(9, data.isPickupItems());
            upsert.setBoolean(10, data.isPlaceBreak());
            // The affected-row count is not used.
            upsert.executeUpdate();
        } catch (SQLException e) {
            // A failed save is only logged, and the settings held in memory stay as they were.
            plugin.getLogger().warning("Failed to save player data for " + uuid + ": " + e.getMessage());
        }
    }

    @Override
    public synchronized void close() {
        try {
            // The field is left pointing at the closed connection. A later connection() call sees
            // it as invalid and opens a new one.
            if (connection != null) connection.close();
        } catch (SQLException e) {
            plugin.getLogger().warning("Failed to close the MySQL connection: " + e.getMessage());
        }
    }

    @Override
    public String name() {
        return "MySQL";
    }
}
