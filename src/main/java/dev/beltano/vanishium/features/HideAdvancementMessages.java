/*
 * Registers itself as an event listener on initialize. For each completed advancement by a
 * vanished player, it clears the announcement message so no one is told of it. Non-vanished
 * players keep their normal message.
 */
package dev.beltano.vanishium.features;

import dev.beltano.vanishium.VanishIUM;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;

public class HideAdvancementMessages extends AbstractFeature implements Listener {
    
    public HideAdvancementMessages(VanishIUM plugin) {
        super(plugin, "HideAdvancementMessages");
    }
    
    @Override
    public void initialize() {
        // Register this feature as a listener
        Bukkit.getPluginManager().registerEvents(this, plugin);
        plugin.getLogger().info("✅ Funkcja " + getName() + " została zainicjalizowana!");
    }
    
    /**
     * Handle advancement for hiding advancement messages
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onAdvancement(PlayerAdvancementDoneEvent event) {
        // HIGH priority runs after LOW and NORMAL handlers, so a message set by those is still
        // cleared. HIGHEST and MONITOR handlers run afterwards and can still see or change it.
        Player player = event.getPlayer();
        // isEnabledFor checks only vanish status, so every vanished player is covered.
        if (!isEnabledFor(player)) return;
        
        // Hide advancement message
        event.message(null);
    }
}
