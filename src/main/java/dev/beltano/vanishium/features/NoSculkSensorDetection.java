package dev.beltano.vanishium.features;

import dev.beltano.vanishium.VanishIUM;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockReceiveGameEvent;

/**
 * Keeps sculk sensors and shriekers from reacting to vibrations that vanished players make.
 */
public class NoSculkSensorDetection extends AbstractFeature implements Listener {

    public NoSculkSensorDetection(VanishIUM plugin) {
        super(plugin, "NoSculkSensorDetection");
    }

    @Override
    public void initialize() {
        // Until this registration runs, no vibration is cancelled.
        Bukkit.getPluginManager().registerEvents(this, plugin);
        plugin.getLogger().info("✅ Funkcja " + getName() + " została zainicjalizowana!");
    }

    /**
     * HIGH runs after LOW and NORMAL handlers, so this cancel wins over an un-cancel from them;
     * only HIGHEST handlers come later.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockReceiveGameEvent(BlockReceiveGameEvent event) {
        // Vibrations without a source entity, or from anything but a player, pass through.
        if (event.getEntity() instanceof Player player && isEnabledFor(player)) {
            event.setCancelled(true);
        }
    }
}
