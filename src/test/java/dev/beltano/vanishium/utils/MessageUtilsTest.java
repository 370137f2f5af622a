/*
 * Checks how message and config text is read: colour codes survive into action bars, a missing key
 * shows as the key itself, and a reload picks up edits made to the files on disk.
 */
package dev.beltano.vanishium.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.beltano.vanishium.PluginTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class MessageUtilsTest extends PluginTest {

    /**
     * Fails first if the text to replace is absent, so a changed default file shows up here rather
     * than as a later, unclear failure.
     */
    private void edit(String file, String from, String to) throws Exception {
        Path path = dataFolder().resolve(file);
        String text = Files.readString(path);
        assertEquals(true, text.contains(from), from);
        Files.writeString(path, text.replace(from, to));
    }

    @Test
    void vanishActionBarKeepsItsColour() {
        Player alice = server.join("Alice", true);
        plugin.getVanishManager().vanish(alice);
        assertEquals("&aYou are vanished",
                LegacyComponentSerializer.legacyAmpersand().serialize(alice.getReceivedActionBars().get(0)));
    }

    @Test
    void missingKeyShowsAsTheKey() throws Exception {
        // Removing the whole line, indent and newline included, deletes the key.
        edit("messages.yml", "  actionbar-enabled: \"&aYou are vanished\"\n", "");
        plugin.getConfigManager().reload();
        Player alice = server.join("Alice", true);
        plugin.getVanishManager().vanish(alice);
        assertEquals("vanish.actionbar-enabled", plain(alice.getReceivedActionBars().get(0)));
        assertEquals(List.of("gui.no-such-lore"), MessageUtils.getList("gui.no-such-lore"));
    }

    @Test
    void reloadReadsEditedMessagesAndConfig() throws Exception {
        edit("messages.yml", "\"&aYou are now vanished.\"", "\"&dGone.\"");
        Files.writeString(dataFolder().resolve("config.yml"), config() + "default-animation: Smoke\n");
        Player alice = server.join("Alice", true);
        assertEquals("cave", plugin.getVanishManager().getAnimationKey(alice));

        plugin.getConfigManager().reload();
        // The & colour code comes back from get in its section-sign form.
        assertEquals("\u00a7dGone.", MessageUtils.get("vanish.enabled"));
        // Smoke in config becomes the key smoke, and Alice's animation key follows the new default
        // after reload.
        assertEquals("smoke", plugin.getVanishManager().getAnimationKey(alice));
    }
}
