package dev.beltano.vanishium.features;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.utils.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.raid.RaidTriggerEvent;
import org.bukkit.potion.PotionEffectType;

/**
 * Cancels raids for vanished players and strips their omen effects so the trigger doesn't recur.
 */
public class NoRaidTrigger extends AbstractFeature implements Listener {
    
    public NoRaidTrigger(VanishIUM plugin) {
        super(plugin, "NoRaidTrigger");
    }
    
    @Override
    public void initialize() {
        // Register this feature as a listener
        Bukkit.getPluginManager().registerEvents(this, plugin);
        plugin.getLogger().info("✅ Funkcja " + getName() + " została zainicjalizowana!");
    }
    
    /**
     * Handle raid trigger for vanished players
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onRaidTrigger(RaidTriggerEvent event) {
        final Player player = event.getPlayer();
        if (!isEnabledFor(player)) return;
        
        // Cancel the raid trigger event
        event.setCancelled(true);
        
        // Remove the bad omen or raid omen effect if the player has it
        boolean removedEffect = false;
        
        if (player.hasPotionEffect(PotionEffectType.BAD_OMEN)) {
            player.removePotionEffect(PotionEffectType.BAD_OMEN);
            removedEffect = true;
        }
        
        if (player.hasPotionEffect(PotionEffectType.RAID_OMEN)) {
            player.removePotionEffect(PotionEffectType.RAID_OMEN);
            removedEffect = true;
        }
        
        // Notify player if their omen effect was removed
        if (removedEffect) {
            player.sendMessage(MessageUtils.get("raid-omen-removed"));
        }
    }

}
