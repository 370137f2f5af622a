package dev.beltano.vanishium.managers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.beltano.vanishium.PluginTest;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class VanishManagerTest extends PluginTest {

    @Test
    void bridgedPlayersAreToldApartByTheirUuid() {
        Player java = server.join("Alice", false);
        // A bridged player is the server's normal player class with a UUID made from the XUID.
        Player bedrock = new Player(".Steve", new UUID(0, 2535412345678901L), java.getLocation(), false, List.of());
        // The same check must not count a normally joined player as bridged.
        assertFalse(plugin.getVanishManager().isFloodgatePlayer(java));
        assertTrue(plugin.getVanishManager().isFloodgatePlayer(bedrock));
    }
}
