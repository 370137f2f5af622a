/*
 * Plays a one-shot bright burst at the player's current location, with no scheduled task, so every
 * effect appears in the same tick as the call.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class LightBurstAnimation implements VanishAnimation {
    @Override
    public void onVanish(Player player) {
        Location loc = player.getLocation();
        player.getWorld().spawnParticle(Particle.END_ROD, loc, 80, 0.6, 1.0, 0.6);
        player.getWorld().spawnParticle(Particle.EXPLOSION, loc, 10);
        // Only the visual and sound of lightning are played; nothing is damaged or set alight.
        player.getWorld().strikeLightningEffect(loc);
        player.getWorld().playSound(loc, Sound.ENTITY_ILLUSIONER_MIRROR_MOVE, 1f, 1f);
    }

    @Override
    public void onUnvanish(Player player) {
        Location loc = player.getLocation();
        // The extra speed argument makes these end rods drift, and the explosions are raised one
        // block and fewer than on vanish.
        player.getWorld().spawnParticle(Particle.END_ROD, loc, 100, 0.5, 1.0, 0.5, 0.1);
        player.getWorld().spawnParticle(Particle.EXPLOSION, loc.clone().add(0, 1, 0), 3);
        player.getWorld().playSound(loc, Sound.BLOCK_BEACON_ACTIVATE, 1f, 2f);
    }
}
