package dev.beltano.vanishium.features;

import dev.beltano.vanishium.VanishIUM;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

/**
 * Gives vanished players night vision and later removes it, telling its own effect apart by having
 * no particles.
 */
public class NightVision extends AbstractFeature implements Listener {
    
    private BukkitTask nightVisionTask;
    
    public NightVision(VanishIUM plugin) {
        super(plugin, "NightVision");
    }
    
    @Override
    public void initialize() {
        // Register this feature as a listener
        Bukkit.getPluginManager().registerEvents(this, plugin);
        
        // Start periodic check
        nightVisionTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (isEnabledFor(player)) {
                    applyNightVision(player);
                } else {
                    // Only remove vanish-induced night vision
                    if (player.hasPotionEffect(PotionEffectType.NIGHT_VISION)) {
                        // Only remove if it's our specific effect with no particles
                        for (PotionEffect effect : player.getActivePotionEffects()) {
                            if (effect.getType().equals(PotionEffectType.NIGHT_VISION) && 
                                !effect.hasParticles()) {
                                // Removes the whole effect type, not just the matched instance.
                                player.removePotionEffect(PotionEffectType.NIGHT_VISION);
                                break;
                            }
                        }
                    }
                }
            }
        }, 20L, 100L); // Check every 5 seconds (20 ticks = 1 second)
        
        plugin.getLogger().info("✅ Funkcja " + getName() + " została zainicjalizowana!");
    }
    
    /**
     * Apply night vision effect to a player if they don't already have it
     * @param player The player to apply night vision to
     */
    private void applyNightVision(Player player) {
        // Only apply if they don't already have night vision
        if (!player.hasPotionEffect(PotionEffectType.NIGHT_VISION)) {
            // Use a long effect with no particles (PotionEffect duration, amplifier, ambient, particles, icon)
            PotionEffect effect = new PotionEffect(
                PotionEffectType.NIGHT_VISION, 
                199980,  // Very long duration
                0,      // Amplifier level 0
                true,   // Is ambient (mild effect)
                false,  // No particles
                true    // Show icon
            );
            player.addPotionEffect(effect);
        }
    }
    
    /**
     * Check if this is a vanish-applied effect that we should manage
     */
    private boolean isVanishNightVision(PotionEffect effect) {
        return effect.getType().equals(PotionEffectType.NIGHT_VISION) && 
               !effect.hasParticles();
    }
    
    /**
     * Handle player quit for clean-up
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        
        // Remove night vision effect that might have been applied by the plugin
        // Only if it's our vanish-applied effect
        if (player.hasPotionEffect(PotionEffectType.NIGHT_VISION)) {
            for (PotionEffect effect : player.getActivePotionEffects()) {
                if (isVanishNightVision(effect)) {
                    player.removePotionEffect(PotionEffectType.NIGHT_VISION);
                    break;
                }
            }
        }
    }
}
