package dev.beltano.vanishium.animations;

import org.bukkit.entity.Player;

/**
 * Interface for vanish animations.
 * Each animation defines how particles are emitted when a player vanishes/appears.
 */
public interface VanishAnimation {

    /**
     * Called when the player is vanishing.
     * Implement the particle effects for the "vanish" transition.
     *
     * @param player The player who is vanishing
     */
    void onVanish(Player player);

    /**
     * Called when the player is appearing (un-vanishing).
     * Implement the particle effects for the "appear" transition.
     *
     * @param player The player who is appearing
     */
    void onUnvanish(Player player);
}
