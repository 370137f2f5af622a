/*
 * Keeps an in-memory cache of player data and connects it to one storage backend, MySQL or YAML,
 * chosen from the config at init. Reads always go to the cache, and get creates default data for a
 * missing UUID. Loads and saves run on the async scheduler, and load callbacks come back on the
 * main thread. Saves write a copy taken on the calling thread. close saves every cached entry
 * synchronously and then closes the backend.
 */
package dev.beltano.vanishium.storage;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.data.PlayerData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class StorageManager {

    private final VanishIUM plugin;
    private final ConcurrentHashMap<UUID, PlayerData> cache = new ConcurrentHashMap<>();
    private PlayerDataStore backend;

    public StorageManager(VanishIUM plugin) {
        this.plugin = plugin;
    }

    public void init() {
        String type = plugin.getConfig().getString("storage.type", "yaml").toLowerCase();
        // Only the exact value "mysql", in any case, selects MySQL; any other value uses YAML.
        PlayerDataStore chosen = "mysql".equals(type) ? new MySqlPlayerDataStore(plugin)
                : new YamlPlayerDataStore(plugin);
        try {
            chosen.init();
            backend = chosen;
            plugin.getLogger().info("Storage backend: " + backend.name());
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to initialize " + chosen.name()
                    + " storage (" + e.getMessage() + "). Falling back to YAML.");
            // Errors from the fallback YAML init are ignored, so the backend is always set after
            // init.
            backend = new YamlPlayerDataStore(plugin);
            try { backend.init(); } catch (Exception ignored) {}
        }

        // Loads data for players already online when init runs. Until each load finishes, get
        // returns default data for them.
        for (Player online : Bukkit.getOnlinePlayers()) {
            loadAsync(online.getUniqueId(), null);
        }
    }

    public boolean isMySql() {
        // True only when the backend's name is exactly "MySQL".
        return backend != null && "MySQL".equals(backend.name());
    }

    public PlayerData get(UUID uuid) {
        // computeIfAbsent makes this create and cache default data at most once per UUID, even
        // with concurrent calls. A later load replaces the entry.
        return cache.computeIfAbsent(uuid, u -> new PlayerData());
    }

    /**
     * Reads the backend on the calling thread and overwrites any cached entry.
     */
    public PlayerData loadBlockingIntoCache(UUID uuid) {
        PlayerData data = backend.load(uuid);
        cache.put(uuid, data);
        return data;
    }

    public void loadAsync(UUID uuid, Consumer<PlayerData> callback) {
        // The backend read runs off the main thread, the callback runs back on the main thread,
        // and a null callback just fills the cache.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            PlayerData data = backend.load(uuid);
            cache.put(uuid, data);
            if (callback != null) Bukkit.getScheduler().runTask(plugin, () -> callback.accept(data));
        });
    }

    public void saveAsync(UUID uuid) {
        // The copy is taken now on the calling thread, so later edits to the cached object do not
        // change what the async write stores.
        PlayerData snapshot = new PlayerData(get(uuid));
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> backend.save(uuid, snapshot));
    }

    public void unload(UUID uuid) {
        // Removing and then saving a copy means a UUID that is not cached is neither saved nor
        // recreated.
        PlayerData data = cache.remove(uuid);
        if (data != null) {
            PlayerData snapshot = new PlayerData(data);
            Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> backend.save(uuid, snapshot));
        }
    }

    public void close() {
        if (backend == null) return;
        // Saves run synchronously on the calling thread, writing the live objects, and finish
        // before the backend is closed.
        for (Map.Entry<UUID, PlayerData> entry : cache.entrySet()) {
            backend.save(entry.getKey(), entry.getValue());
        }
        cache.clear();
        backend.close();
    }
}
