/*
 * Stores each player's data as its own YAML file under data/players in the plugin's data folder,
 * named by UUID. load builds a PlayerData from the file and uses defaults when the file or a key
 * is missing. save rewrites the whole file from all nine fields. A failed write is logged as a
 * warning, not thrown, so callers on the async scheduler never see it.
 */
package dev.beltano.vanishium.storage;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.data.PlayerData;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class YamlPlayerDataStore implements PlayerDataStore {

    private final VanishIUM plugin;

    public YamlPlayerDataStore(VanishIUM plugin) {
        this.plugin = plugin;
    }

    @Override
    public void init() {
        File dir = new File(plugin.getDataFolder(), "data/players");
        // Creates the directory and any missing parents so that later saves can write into it.
        if (!dir.exists()) dir.mkdirs();
    }

    private File fileFor(UUID uuid) {
        return new File(plugin.getDataFolder(), "data/players/" + uuid + ".yml");
    }

    @Override
    public PlayerData load(UUID uuid) {
        PlayerData data = new PlayerData();
        File file = fileFor(uuid);
        // A player with no file gets default data: not vanished, no animation, and every flag
        // false.
        if (!file.exists()) return data;
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        data.setVanished(cfg.getBoolean("vanished", false));
        // Stays null when the key is missing, so the animation falls back to the config default.
        data.setAnimation(cfg.getString("animation"));
        data.setSilentJoin(cfg.getBoolean("silent-join", false));
        data.setSilentLeave(cfg.getBoolean("silent-leave", false));
        data.setFakeJoin(cfg.getBoolean("fake-join", false));
        data.setFakeLeave(cfg.getBoolean("fake-leave", false));
        data.setAutoVanish(cfg.getBoolean("auto-vanish", false));
        data.setPickupItems(cfg.getBoolean("pickup-items", false));
        data.setPlaceBreak(cfg.getBoolean("place-break", false));
        return data;
    }

    @Override
    public void save(UUID uuid, PlayerData data) {
        File file = fileFor(uuid);
        // A fresh configuration is used, so the file holds exactly these keys and drops any
        // others.
        FileConfiguration cfg = new YamlConfiguration();
        cfg.set("vanished", data.isVanished());
        cfg.set("animation", data.getAnimation());
        cfg.set("silent-join", data.isSilentJoin());
        cfg.set("silent-leave", data.isSilentLeave());
        cfg.set("fake-join", data.isFakeJoin());
        cfg.set("fake-leave", data.isFakeLeave());
        cfg.set("auto-vanish", data.isAutoVanish());
        cfg.set("pickup-items", data.isPickupItems());
        cfg.set("place-break", data.isPlaceBreak());
        try {
            File parent = file.getParentFile();
            // Recreates the directory if it has been deleted since init.
            if (parent != null && !parent.exists()) parent.mkdirs();
            cfg.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to save player data for " + uuid + ": " + e.getMessage());
        }
    }

    @Override
    public void close() {}

    @Override
    public String name() {
        return "YAML";
    }
}
