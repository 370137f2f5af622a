package dev.beltano.vanishium.config;

import dev.beltano.vanishium.VanishIUM;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Owns messages.yml beside config.yml. Both are read from the plugin's folder, so edits there win
 * over the copies in the jar.
 */
public class ConfigManager {

    private final VanishIUM plugin;
    private final File messagesFile;
    private FileConfiguration messages;

    public ConfigManager(VanishIUM plugin) {
        this.plugin = plugin;
        this.messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        // Loaded at once, so getMessages has a value as soon as the manager exists.
        loadMessages();
    }

    private void loadMessages() {
        // Written from the jar only when missing, like config.yml, so an edited file is kept.
        if (!messagesFile.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        // A file that cannot be read or parsed loads as an empty configuration, so every text
        // falls back to its key in MessageUtils.
        messages = YamlConfiguration.loadConfiguration(messagesFile);
    }

    /**
     * Reads config.yml and messages.yml again; settings read once at start, such as the storage
     * type, keep their old values until a restart.
     */
    public void reload() {
        // config.yml first, then messages.yml.
        plugin.reloadConfig();
        loadMessages();
    }

    public FileConfiguration getMessages() {
        return messages;
    }
}
