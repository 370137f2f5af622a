package dev.beltano.vanishium.hooks;

import dev.beltano.vanishium.VanishIUM;

import java.util.Locale;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * %vanishium_vanished% (true or false for the player) and %vanishium_count% (how many players are
 * vanished).
 */
public class VanishiumPlaceholders extends PlaceholderExpansion {

    private final VanishIUM plugin;

    public VanishiumPlaceholders(VanishIUM plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        // Forms the prefix of every placeholder, %vanishium_...%; renaming it breaks placeholders
        // already written in other plugins' configs.
        return "vanishium";
    }

    @Override
    public String getAuthor() {
        // Authors joined with commas, for example "A, B"; an empty author list gives an empty
        // string.
        return String.join(", ", plugin.getDescription().getAuthors());
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    /**
     * The expansion ships with the plugin, not as a download, so a PlaceholderAPI reload must not
     * drop it.
     */
    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // Lower-cased, so %vanishium_COUNT% answers like %vanishium_count%.
        switch (params.toLowerCase(Locale.ROOT)) {
            case "vanished": {
                // Vanish lasts for a session, so a player who is offline counts as not vanished.
                Player online = player == null ? null : player.getPlayer();
                return String.valueOf(online != null && plugin.getVanishManager().isVanished(online));
            }
            case "count":
                // The size at the moment of the request; it is not cached.
                return String.valueOf(plugin.getVanishManager().getVanishedPlayers().size());
            default:
                // Unknown placeholders are left for PlaceholderAPI to show as typed.
                return null;
        }
    }
}
