/*
 * Drives the /vium command through the test server and checks what each sender ends up with:
 * vanish state, who can still see the player, the reply text and the tab completions. Each test
 * joins its own players with chosen permission nodes, dispatches command text, then reads state
 * back from the plugin's VanishManager or from the messages received.
 */
package dev.beltano.vanishium.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.beltano.vanishium.PluginTest;
import dev.beltano.vanishium.managers.VanishManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class VanishCommandTest extends PluginTest {

    @Test
    void toggleHidesFromLowerLevelsOnlyAndShowsAgain() {
        // Alice and Carol both hold level 2 and Bob holds none, so vanish must hide Alice only
        // from players below her level; Carol, at an equal level, keeps seeing her.
        Player alice = server.join("Alice", false, "vium.use", "vium.level.2");
        Player bob = server.join("Bob", false);
        Player carol = server.join("Carol", false, "vium.level.2");
        VanishManager vanishManager = plugin.getVanishManager();
        // Fake leave is turned on before the toggle, which is why Bob is expected to receive a
        // leave line when Alice vanishes.
        vanishManager.setFakeLeave(alice, true);

        assertTrue(server.dispatch(alice, "/vium toggle"));
        assertTrue(vanishManager.isVanished(alice));
        assertFalse(bob.canSee(alice));
        assertTrue(carol.canSee(alice));
        assertEquals("You are now vanished.", lastMessage(alice));
        assertTrue(messages(bob).contains("Alice left the game"));

        server.dispatch(alice, "/vium toggle");
        assertFalse(vanishManager.isVanished(alice));
        assertTrue(bob.canSee(alice));
        assertEquals("You are visible again.", lastMessage(alice));
    }

    @Test
    void animationIsSetOnlyWhenKnown() {
        Player alice = server.join("Alice", true);
        VanishManager vanishManager = plugin.getVanishManager();

        // The name is typed as Galaxy and read back as galaxy, so the stored key is lower-cased.
        server.dispatch(alice, "/vium animation Galaxy");
        assertEquals("galaxy", vanishManager.getAnimationKey(alice));
        assertEquals("Your vanish animation is now galaxy.", lastMessage(alice));

        server.dispatch(alice, "/vium animation fireworks");
        assertEquals("galaxy", vanishManager.getAnimationKey(alice));
        assertEquals("There is no animation called fireworks.", lastMessage(alice));
    }

    @Test
    void reloadFromConsoleReadsEditedMessages() throws Exception {
        Path messages = dataFolder().resolve("messages.yml");
        // The replaced text must match the file exactly, colour code and quotes included, or
        // nothing changes and the last assertion fails.
        Files.writeString(messages, Files.readString(messages)
                .replace("\"&aYou are now vanished.\"", "\"&aPoof.\""));
        ConsoleCommandSender console = server.getConsoleSender();

        server.dispatch(console, "/vium reload");
        // Reads the console's first message, so the console must receive nothing before the reload
        // reply.
        assertEquals("config.yml and messages.yml were reloaded.", plain(console.getReceivedMessages().get(0)));

        Player alice = server.join("Alice", true);
        server.dispatch(alice, "/vium toggle");
        assertEquals("Poof.", lastMessage(alice));
    }

    @Test
    void senderChecksAndUsage() {
        Player bob = server.join("Bob", false);
        server.dispatch(bob, "/vium toggle");
        assertFalse(plugin.getVanishManager().isVanished(bob));
        assertEquals("You do not have permission to do that.", lastMessage(bob));

        Player user = server.join("User", false, "vium.use");
        server.dispatch(user, "/vium reload");
        assertEquals("You do not have permission to do that.", lastMessage(user));
        server.dispatch(user, "/vium dance");
        // An unknown subcommand prints usage; the line fourth from the end must be the one for
        // bare /vium, so adding usage lines after it moves this index.
        assertEquals("/vium - open the vanish menu", messages(user).get(messages(user).size() - 4));

        ConsoleCommandSender console = server.getConsoleSender();
        server.dispatch(console, "/vium toggle");
        assertEquals("Only a player can do that.", plain(console.getReceivedMessages().get(console.getReceivedMessages().size() - 1)));
    }

    @Test
    void tabCompletesSubcommandsAndAnimations() {
        Player alice = server.join("Alice", true);
        Player user = server.join("User", false, "vium.use");
        Player bob = server.join("Bob", false);

        // Completions are sorted and filtered by permission: reload shows only for the join
        // flagged true, vium.use alone gives animation and toggle, and a player with neither gets
        // nothing.
        assertEquals(List.of("animation", "reload", "toggle"), server.tabComplete(alice, "/vium "));
        assertEquals(List.of("animation", "toggle"), server.tabComplete(user, "/vium "));
        // Prefix matching ignores case, since T completes to toggle.
        assertEquals(List.of("toggle"), server.tabComplete(user, "/vium T"));
        assertEquals(List.of("cave", "celestial", "crystalfade"), server.tabComplete(alice, "/vium animation c"));
        assertEquals(List.of(), server.tabComplete(bob, "/vium "));
    }
}
