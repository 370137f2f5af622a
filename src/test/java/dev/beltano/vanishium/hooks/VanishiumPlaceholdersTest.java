package dev.beltano.vanishium.hooks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.beltano.vanishium.PluginTest;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class VanishiumPlaceholdersTest extends PluginTest {

    @Test
    void placeholdersTellVanishedStateAndCount() {
        Player alice = server.join("Alice", true);
        Player bob = server.join("Bob", false);
        plugin.getVanishManager().vanish(alice);

        // %vanishium_level% is not handled, so it stays as written.
        String text = "%vanishium_vanished% of %vanishium_count% %vanishium_level%";
        assertEquals("true of 1 %vanishium_level%", PlaceholderAPI.setPlaceholders(alice, text));
        // The count is the same for every viewer: Bob sees 1 too.
        assertEquals("false of 1 %vanishium_level%", PlaceholderAPI.setPlaceholders(bob, text));

        // The expansion ships with the plugin, so a PlaceholderAPI reload keeps it.
        PlaceholderAPI.reload();
        assertEquals("true of 1 %vanishium_level%", PlaceholderAPI.setPlaceholders(alice, text));
    }
}
