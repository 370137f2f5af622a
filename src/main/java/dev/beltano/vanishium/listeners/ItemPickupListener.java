/*
 * Cancels item pickups and block placing or breaking by vanished players whose settings in
 * VanishManager forbid them. Each handler asks VanishManager on every event, so a setting changed
 * from the menu applies from the next event on.
 */
package dev.beltano.vanishium.listeners;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.managers.VanishManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;

/**
 * What a vanished player may take from or change in the world: no item pickup and no placing or
 * breaking unless their settings allow it. Visible players are never held back.
 */
public class ItemPickupListener implements Listener {

    private final VanishIUM plugin;

    public ItemPickupListener(VanishIUM plugin) {
        this.plugin = plugin;
    }

    /**
     * With ignoreCancelled, events that another listener already cancelled are skipped.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPickup(EntityPickupItemEvent event) {
        // Mobs raise this event too, and only players are checked.
        if (!(event.getEntity() instanceof Player player)) return;
        VanishManager vanishManager = plugin.getVanishManager();
        // The visibility check comes first, so a visible player's pickup setting is never
        // consulted.
        if (vanishManager.isVanished(player) && !vanishManager.canPickupItems(player)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        if (!mayPlaceBreak(event.getPlayer())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        if (!mayPlaceBreak(event.getPlayer())) {
            event.setCancelled(true);
        }
    }

    /**
     * Place and break share this one rule: true for visible players, otherwise whatever the
     * player's place-break setting says.
     */
    private boolean mayPlaceBreak(Player player) {
        VanishManager vanishManager = plugin.getVanishManager();
        return !vanishManager.isVanished(player) || vanishManager.canPlaceBreak(player);
    }
}
