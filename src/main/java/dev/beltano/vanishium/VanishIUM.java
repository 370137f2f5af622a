/*
 * Bukkit plugin entry point that builds the shared managers when the plugin is enabled and closes
 * storage when it is disabled. onEnable stores the static instance, creates the config, storage,
 * vanish, GUI and inventory-listener objects, wires the vium command, registers the event
 * listeners, adds the PlaceholderAPI hook if that plugin is loaded, and starts an update check.
 * Other code reaches the managers through getInstance and the getters, which return null until
 * onEnable has assigned them.
 */
package dev.beltano.vanishium;

import dev.beltano.vanishium.commands.VanishCommand;
import dev.beltano.vanishium.config.ConfigManager;
import dev.beltano.vanishium.features.FeatureMgr;
import dev.beltano.vanishium.gui.VanishGuiManager;
import dev.beltano.vanishium.hooks.VanishiumPlaceholders;
import dev.beltano.vanishium.listeners.ItemPickupListener;
import dev.beltano.vanishium.listeners.JoinQuitListener;
import dev.beltano.vanishium.listeners.VanishInventoryListener;
import dev.beltano.vanishium.managers.VanishManager;
import dev.beltano.vanishium.storage.StorageManager;
import dev.beltano.vanishium.update.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class VanishIUM extends JavaPlugin {

    /**
     * Assigned at the start of onEnable, so it is null before the plugin is enabled.
     */
    private static VanishIUM instance;

    private ConfigManager configManager;
    private StorageManager storageManager;
    private VanishManager vanishManager;
    private VanishGuiManager vanishGuiManager;
    private FeatureMgr featureMgr;
    private VanishInventoryListener vanishInventoryListener;

    @Override
    public void onEnable() {
        // Set before any manager is built, so code run by those constructors can already read the
        // instance.
        instance = this;

        // Bukkit copies the bundled config.yml to the data folder only when no file exists yet, so
        // ConfigManager always has a file to read.
        saveDefaultConfig();

        configManager = new ConfigManager(this);
        storageManager = new StorageManager(this);
        // Storage is initialised before the command, listeners and features that are created
        // later.
        storageManager.init();

        vanishManager = new VanishManager();

        vanishGuiManager = new VanishGuiManager(this);

        // Kept in a field so that the same object is registered below and returned by its getter.
        vanishInventoryListener = new VanishInventoryListener(this);

        PluginCommand command = getCommand("vium");

        // getCommand returns null when vium is not declared in plugin.yml; the command is then
        // left unwired but the rest of the startup still runs.
        if (command != null) {
            // One object serves as both executor and tab completer.
            VanishCommand vanishCommand = new VanishCommand(this);
            command.setExecutor(vanishCommand);
            command.setTabCompleter(vanishCommand);
        }

        Bukkit.getPluginManager().registerEvents(new JoinQuitListener(this), this);

        Bukkit.getPluginManager().registerEvents(vanishInventoryListener, this);

        Bukkit.getPluginManager().registerEvents(new ItemPickupListener(this), this);

        this.featureMgr = new FeatureMgr(this);

        // The hook is registered only when a plugin named PlaceholderAPI is loaded.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new VanishiumPlaceholders(this).register();
            getLogger().info("✅ PlaceholderAPI hook registered!");
        }

        UpdateChecker updateChecker = new UpdateChecker(this);

        // Registered as a listener before the asynchronous check is started.
        Bukkit.getPluginManager().registerEvents(updateChecker, this);

        updateChecker.checkAsync();


        getLogger().info("✅ VanishIUM Turned On!");
    }

    @Override
    public void onDisable() {
        // Guards against onDisable running after an onEnable that stopped before storage was
        // created.
        if (storageManager != null) {
            storageManager.close();
        }

        getLogger().info("⛔ VanishIUM Turned Off.");
    }

    public static VanishIUM getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public StorageManager getStorageManager() {
        return storageManager;
    }

    public VanishManager getVanishManager() {
        return vanishManager;
    }

    public VanishGuiManager getVanishGuiManager() {
        return vanishGuiManager;
    }

    public FeatureMgr getFeatureMgr() {
        return featureMgr;
    }

    public VanishInventoryListener getVanishInventoryListener() {
        return vanishInventoryListener;
    }
}
