package dev.beltano.vanishium.features;

import org.bukkit.entity.Player;

/**
 * Interface for modular vanish features
 * Each feature represents a specific vanish-related behavior
 */
public interface Feature {
    
    /**
     * Initializes the feature - registers event listeners and other necessary components
     */
    void initialize();
    
    /**
     * Checks if the feature is enabled for a specific player
     * @param player The player to check for
     * @return true if the feature should be active for this player
     */
    boolean isEnabledFor(Player player);
    
    /**
     * Gets the name of the feature
     * @return The feature name
     */
    String getName();
}
