/*
 * Base for features that stores the plugin, the feature's name and the plugin's vanish manager. It
 * makes a feature active for a player exactly when that manager reports the player as vanished.
 * Subclasses still supply initialize().
 */
package dev.beltano.vanishium.features;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.managers.VanishManager;

import org.bukkit.entity.Player;

public abstract class AbstractFeature implements Feature {
    
    protected final VanishIUM plugin;
    protected final VanishManager vanishManager;
    private final String name;
    
    public AbstractFeature(VanishIUM plugin, String name) {
        this.plugin = plugin;
        this.name = name;
        // Read once here, so the plugin must already have its vanish manager when any feature is
        // built. Otherwise every later isEnabledFor call would fail.
        this.vanishManager = plugin.getVanishManager();
    }
    
    @Override
    public boolean isEnabledFor(Player player) {
        // Check if player is in vanish
        if (!vanishManager.isVanished(player)) return false;
        
        // Every feature is active for any vanished player
        return true;
    }
    
    @Override
    public String getName() {
        return name;
    }
}
