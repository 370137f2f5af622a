package dev.beltano.vanishium.listeners;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.managers.VanishManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Loads a player's settings before they join, applies vanish and silent join on join, and saves
 * and drops the settings on quit.
 */
public class JoinQuitListener implements Listener {

    private final VanishIUM plugin;

    public JoinQuitListener(VanishIUM plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs off the main thread on a server, so the blocking load costs no tick; the join handler
     * then reads the settings from the cache.
     */
    @EventHandler
    public void onPreLogin(AsyncPlayerPreLoginEvent event) {
        // Must finish before the join event, since every VanishManager check in onJoin reads the
        // cache filled here. A slow store delays only this player's login.
        plugin.getStorageManager().loadBlockingIntoCache(event.getUniqueId());
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        VanishManager vanishManager = plugin.getVanishManager();

        // Hiding is per viewer, so a newcomer has to be told about everyone already vanished.
        for (Player other : Bukkit.getOnlinePlayers()) {
            // Others that the newcomer may see stay visible to them.
            if (vanishManager.isVanished(other) && !vanishManager.canSee(player, other)) {
                player.hidePlayer(plugin, other);
            }
        }

        // Either a vanish state saved from the last session or the auto-vanish setting hides the
        // player again; this runs after others are hidden from the newcomer.
        if (vanishManager.isVanishedPersisted(player) || vanishManager.isAutoVanish(player)) {
            vanishManager.applyVanishOnJoin(player);
        }

        if (vanishManager.isSilentJoin(player)) {
            // Null removes the join line for everyone, not only for players who cannot see the
            // newcomer.
            event.joinMessage(null);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        VanishManager vanishManager = plugin.getVanishManager();

        if (vanishManager.isSilentLeave(player)) {
            // Read before handleQuit and unload, while the cached settings still exist.
            event.quitMessage(null);
        }

        vanishManager.handleQuit(player);
        // Last, since it drops the cached settings that the checks above read.
        plugin.getStorageManager().unload(player.getUniqueId());
    }
}
