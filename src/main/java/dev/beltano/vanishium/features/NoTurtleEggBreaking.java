/*
 * Cancels the physical interaction a vanished player has with a turtle egg, so walking over eggs
 * leaves them intact. The feature registers itself as a listener when it is initialized, and each
 * event checks the player's state afresh.
 */
package dev.beltano.vanishium.features;

import dev.beltano.vanishium.VanishIUM;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Keeps vanished players from trampling turtle eggs they walk on.
 */
public class NoTurtleEggBreaking extends AbstractFeature implements Listener {

    public NoTurtleEggBreaking(VanishIUM plugin) {
        super(plugin, "NoTurtleEggBreaking");
    }

    @Override
    public void initialize() {
        // Without this registration the handler below never receives events.
        Bukkit.getPluginManager().registerEvents(this, plugin);
        plugin.getLogger().info("✅ Funkcja " + getName() + " została zainicjalizowana!");
    }

    /**
     * HIGH priority lets this cancellation come after listeners at lower priorities have run.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Trampling arrives as a PHYSICAL interaction, as with pressure plates in NoDripLeafTilt.
        if (!isEnabledFor(event.getPlayer()) || event.getAction() != Action.PHYSICAL) return;

        // Physical interactions can come without a block, so the null check comes before reading
        // the type.
        Block block = event.getClickedBlock();
        if (block != null && block.getType() == Material.TURTLE_EGG) {
            event.setCancelled(true);
        }
    }
}
