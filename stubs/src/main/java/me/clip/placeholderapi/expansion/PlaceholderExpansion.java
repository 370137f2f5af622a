// Part of the stand-in for PlaceholderAPI: the base of an expansion that answers %identifier_params%.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** A persisting expansion stays registered when PlaceholderAPI reloads. */
    public boolean persist() {
        return false;
    }

    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }

    /** Hands online players to onPlaceholderRequest; null means "not mine". */
    public String onRequest(OfflinePlayer player, String params) {
        // Offline gives null here; PlaceholderAPI calls onPlaceholderRequest with null instead.
        return player != null && player.getPlayer() != null ? onPlaceholderRequest(player.getPlayer(), params) : null;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }
}
