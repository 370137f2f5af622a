package dev.beltano.vanishium.features;

import dev.beltano.vanishium.VanishIUM;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;

/**
 * Stops mobs from targeting vanished players and suppresses natural spawns near them.
 */
public class NoMobSpawn extends AbstractFeature implements Listener {
    
    public NoMobSpawn(VanishIUM plugin) {
        super(plugin, "NoMobSpawn");
    }
    
    @Override
    public void initialize() {
        // Register this feature as a listener
        Bukkit.getPluginManager().registerEvents(this, plugin);
        plugin.getLogger().info("✅ Funkcja " + getName() + " została zainicjalizowana!");
    }
    
    /**
     * Handle mob targeting of vanished players
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onEntityTarget(EntityTargetEvent event) {
        // Check if target is a player
        if (!(event.getTarget() instanceof Player)) return;
        
        Player player = (Player) event.getTarget();
        if (!isEnabledFor(player)) return;
        
        // Cancel the targeting event if the player is vanished
        event.setCancelled(true);
    }
    
    /**
     * Handle mob targeting of vanished players for living entities
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onEntityTargetLivingEntity(EntityTargetLivingEntityEvent event) {
        // Check if target is a player
        if (!(event.getTarget() instanceof Player)) return;
        
        Player player = (Player) event.getTarget();
        if (!isEnabledFor(player)) return;
        
        // Cancel the targeting event if the player is vanished
        event.setCancelled(true);
    }
    
    /**
     * Handle mob spawning near vanished players
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        // Only handle natural spawns
        if (event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.NATURAL) return;
        
        // Check if any vanished player is nearby
        for (Player player : event.getLocation().getWorld().getPlayers()) {
            if (!isEnabledFor(player)) continue;
            
            // If a vanished player is within 128 blocks, cancel the spawn
            if (player.getLocation().distance(event.getLocation()) <= 128.0) {
                event.setCancelled(true);
                return;
            }
        }
    }
}
