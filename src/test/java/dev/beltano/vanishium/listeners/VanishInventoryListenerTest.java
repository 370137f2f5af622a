/*
 * Walks one player through the vanish menus by clicking slots and checks titles, item looks and
 * what lands in the player's saved file. Slot numbers follow the menu layout, so moving a button
 * in a menu breaks these checks.
 */
package dev.beltano.vanishium.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.beltano.vanishium.PluginTest;

import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

class VanishInventoryListenerTest extends PluginTest {

    /**
     * The menu side of the open view, which tests check by title and slot.
     */
    private Inventory top(Player player) {
        return player.getOpenInventory().getTopInventory();
    }

    /**
     * Loads the player's file from disk on every call, so each check sees the latest write.
     */
    private YamlConfiguration saved(Player player) {
        return YamlConfiguration.loadConfiguration(
                dataFolder().resolve("data/players/" + player.getUniqueId() + ".yml").toFile());
    }

    /** Clicks a menu slot, which must be cancelled, then lets the next tick reopen the menu. */
    private void click(Player player, int slot) {
        assertTrue(server.click(player, slot).isCancelled());
        server.tick(1);
    }

    @Test
    void walkThroughTheMenus() {
        Player alice = server.join("Alice", true);
        server.dispatch(alice, "/vium");
        assertEquals("Vanish", plain(top(alice).title()));

        // Slot 13 toggles vanish, and its button gains an enchant glint while vanished.
        click(alice, 13);
        assertTrue(plugin.getVanishManager().isVanished(alice));
        assertEquals("Vanish", plain(top(alice).title()));
        assertTrue(top(alice).getItem(13).getItemMeta().hasEnchants());

        click(alice, 29);
        assertEquals("Vanish options", plain(top(alice).title()));
        // Maps slot to saved key; each option starts as gray dye, and a click must turn it lime,
        // end its second lore line in ON and save the key as true.
        Map<Integer, String> options = Map.of(11, "silent-join", 13, "silent-leave", 15, "fake-join",
                22, "place-break", 29, "fake-leave", 31, "auto-vanish", 33, "pickup-items");
        options.forEach((slot, key) -> {
            assertEquals(Material.GRAY_DYE, top(alice).getItem(slot).getType(), key);
            click(alice, slot);
            assertEquals(Material.LIME_DYE, top(alice).getItem(slot).getType(), key);
            assertTrue(plain(top(alice).getItem(slot).getItemMeta().lore().get(1)).endsWith("ON"), key);
            assertTrue(saved(alice).getBoolean(key), key);
        });

        // Slot 47 leads back to the main menu.
        click(alice, 47);
        assertEquals("Vanish", plain(top(alice).title()));

        click(alice, 33);
        assertEquals("Vanish animations", plain(top(alice).title()));
        // The default animation's button at slot 11 glows; choosing slot 24 saves galaxy and moves
        // the glint there.
        assertTrue(top(alice).getItem(11).getItemMeta().hasEnchants());
        click(alice, 24);
        assertEquals("galaxy", saved(alice).getString("animation"));
        assertTrue(top(alice).getItem(24).getItemMeta().hasEnchants());
        assertFalse(top(alice).getItem(11).getItemMeta().hasEnchants());

        click(alice, 49);
        // Slot 49 closes the menu, leaving the player's own inventory as the top view.
        assertSame(alice.getInventory(), top(alice));

        alice.openInventory(Bukkit.createInventory(null, 27, Component.text("Chest")));
        // Clicks in an inventory that is not a vanish menu are not cancelled.
        assertFalse(server.click(alice, 4).isCancelled());
        // Below an open menu, the player's own inventory is left alone too.
        server.dispatch(alice, "/vium");
        assertFalse(server.click(alice, 60).isCancelled());
    }
}
