/*
 * Plays the cave ambient sound only to the player: at a lower pitch on vanish and a higher pitch
 * on unvanish.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class CaveSoundAnimation implements VanishAnimation {
    @Override
    public void onVanish(Player player) {

        player.playSound(player.getLocation(), Sound.AMBIENT_CAVE, 1f, 0.8f);
    }

    @Override
    public void onUnvanish(Player player) {

        player.playSound(player.getLocation(), Sound.AMBIENT_CAVE, 1f, 1.2f);
    }
}
