/*
 * Checks what a quit and a rejoin do to vanish state and to join and leave messages. Each test
 * changes settings, quits, ticks the server once before reading the saved file or joining again
 * under the same name, then checks the restored state and what other players received.
 */
package dev.beltano.vanishium.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.beltano.vanishium.PluginTest;
import dev.beltano.vanishium.managers.VanishManager;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class JoinQuitListenerTest extends PluginTest {

    @Test
    void playerWhoQuitVanishedComesBackVanished() {
        VanishManager vanishManager = plugin.getVanishManager();
        Player alice = server.join("Alice", false, "vium.level.2");
        vanishManager.vanish(alice);
        server.quit(alice);
        server.tick(1);
        // The saved file sits under data/players, named by the player's UUID, with a boolean
        // vanished key.
        assertTrue(YamlConfiguration.loadConfiguration(dataFolder()
                .resolve("data/players/" + alice.getUniqueId() + ".yml").toFile()).getBoolean("vanished"));

        Player bob = server.join("Bob", false);
        // Bob is already online when Alice returns, so the rejoin must hide her from players who
        // joined before her.
        Player back = server.join("Alice", false, "vium.level.2");
        assertTrue(vanishManager.isVanished(back));
        assertFalse(bob.canSee(back));

        // A newcomer is hidden from the players already vanished, too.
        Player carol = server.join("Carol", false);
        assertFalse(carol.canSee(back));
    }

    @Test
    void autoVanishVanishesOnJoin() {
        Player alice = server.join("Alice", true);
        plugin.getVanishManager().setAutoVanish(alice, true);
        server.quit(alice);
        server.tick(1);
        assertTrue(plugin.getVanishManager().isVanished(server.join("Alice", true)));
    }

    @Test
    void silentJoinAndLeaveDropTheMessages() {
        Player bob = server.join("Bob", false);
        bob.getReceivedMessages().clear();
        // With no settings, Bob gets both the join and the leave line.
        server.quit(server.join("Alice", true));
        assertEquals(List.of("Alice joined the game", "Alice left the game"), messages(bob));

        Player alice = server.join("Alice", true);
        plugin.getVanishManager().setSilentJoin(alice, true);
        plugin.getVanishManager().setSilentLeave(alice, true);
        bob.getReceivedMessages().clear();
        server.quit(alice);
        server.tick(1);
        // With silent join and leave on, neither this join nor the quit before it sends Bob a
        // line.
        server.join("Alice", true);
        assertEquals(List.of(), messages(bob));
    }
}
