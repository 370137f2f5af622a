/*
 * Animation whose vanish and unvanish hooks both do nothing.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.entity.Player;

public class AnonymousAnimation implements VanishAnimation {
    @Override
    public void onVanish(Player player) { }

    @Override
    public void onUnvanish(Player player) { }
}
