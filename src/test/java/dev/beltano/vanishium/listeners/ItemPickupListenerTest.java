/*
 * Checks that a vanished player cannot pick up items or place and break blocks unless that
 * player's own setting allows it. Each test fires the Bukkit event before vanish, after vanish and
 * after turning the setting on, and compares the cancel flag each time.
 */
package dev.beltano.vanishium.listeners;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.beltano.vanishium.PluginTest;
import dev.beltano.vanishium.managers.VanishManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ItemPickupListenerTest extends PluginTest {

    /**
     * Calls the event through the plugin manager so listeners run, then reads the cancel flag;
     * only Cancellable events may be passed.
     */
    private static boolean cancelled(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        return ((Cancellable) event).isCancelled();
    }

    @Test
    void pickupFollowsTheSettingWhileVanished() {
        VanishManager vanishManager = plugin.getVanishManager();
        Player alice = server.join("Alice", true);
        Item item = server.getWorld().dropItem(alice.getLocation(), new ItemStack(Material.DIAMOND));

        // Before vanish the pickup goes through.
        assertFalse(cancelled(new EntityPickupItemEvent(alice, item)));
        vanishManager.vanish(alice);
        assertTrue(cancelled(new EntityPickupItemEvent(alice, item)));
        vanishManager.setCanPickupItems(alice, true);
        assertFalse(cancelled(new EntityPickupItemEvent(alice, item)));
    }

    @Test
    void placeAndBreakFollowTheSettingWhileVanished() {
        VanishManager vanishManager = plugin.getVanishManager();
        Player alice = server.join("Alice", true);
        Block block = server.getWorld().getBlockAt(0, 63, 0);

        assertFalse(cancelled(new BlockPlaceEvent(block, alice)));
        vanishManager.vanish(alice);
        // After vanish, with the setting still off, both placing and breaking are blocked.
        assertTrue(cancelled(new BlockPlaceEvent(block, alice)));
        assertTrue(cancelled(new BlockBreakEvent(block, alice)));
        // One setting covers both placing and breaking.
        vanishManager.setCanPlaceBreak(alice, true);
        assertFalse(cancelled(new BlockPlaceEvent(block, alice)));
        assertFalse(cancelled(new BlockBreakEvent(block, alice)));
    }
}
