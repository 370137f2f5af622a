package dev.beltano.vanishium;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in host in a fresh folder and loads the plugin from the test class path, as a
 * server loads it from its jar; a test fails when any handler, task or command threw.
 */
public abstract class PluginTest {

    @TempDir
    protected Path root;
    protected StandInServer server;
    protected VanishIUM plugin;
    protected final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /** The plugin folder's config.yml; the jar's own stands behind it. No test reaches the internet. */
    protected String config() {
        // Subclasses override this to test other settings; anything left out comes from the jar's
        // copy.
        return "update-checker:\n  enabled: false\n";
    }

    @BeforeEach
    void startServer() throws Exception {
        // Written before load, so the plugin finds this config.yml instead of copying the jar's
        // default over it.
        Files.createDirectories(dataFolder());
        Files.writeString(dataFolder().resolve("config.yml"), config());
        // Everything the server logs goes into output, which is printed only when a test fails.
        server = new StandInServer(root.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        plugin = (VanishIUM) server.load(getClass().getClassLoader());
    }

    @AfterEach
    void stopServer() {
        server.stop();
        // Checked after stop, so errors thrown in onDisable fail the test as well.
        assertEquals(List.of(), server.getErrors(), output::toString);
    }

    protected Path dataFolder() {
        return root.resolve("plugins/VanishIUM");
    }

    protected static String plain(Component component) {
        // A null component, such as a removed join message, stays null.
        return component == null ? null : PlainTextComponentSerializer.plainText().serialize(component);
    }

    protected static List<String> messages(Player player) {
        return player.getReceivedMessages().stream().map(PluginTest::plain).toList();
    }

    protected static String lastMessage(Player player) {
        List<String> messages = messages(player);
        // Throws when the player received no messages at all.
        return messages.get(messages.size() - 1);
    }
}
