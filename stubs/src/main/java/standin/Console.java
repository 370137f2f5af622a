// Part of the stand-in for Paper's API: the console that starts the stand-in host with the plugin jars named on its command line.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;

import me.clip.placeholderapi.PlaceholderAPI;

/**
 * Reads lines from standard input: join NAME [op | PERMISSION...], quit NAME, NAME /COMMAND [ARGS],
 * NAME tab /COMMAND [ARGS], /COMMAND [ARGS], click NAME SLOT, close NAME, papi NAME TEXT, tick [N], stop.
 * Every line is followed by one tick.
 */
public final class Console {

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        for (String jar : args) {
            server.load(new File(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            // Only leading space is dropped: a trailing one asks tab completion for a new argument.
            line = line.stripLeading();
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            server.print("> " + line);
            World world = server.getWorld();
            long[] before = {world.getParticleCount(), world.getSoundCount(), world.getLightningCount(),
                world.getSpawnedCount()};
            if (line.trim().equals("stop")) {
                break;
            }
            try {
                run(server, line);
            } catch (RuntimeException e) {
                server.print("[server] " + e.getMessage());
            }
            server.tick(1);
            long[] after = {world.getParticleCount(), world.getSoundCount(), world.getLightningCount(),
                world.getSpawnedCount()};
            if (!Arrays.equals(before, after)) {
                server.print("[world] " + (after[0] - before[0]) + " particles, " + (after[1] - before[1])
                        + " sounds, " + (after[2] - before[2]) + " lightning, " + (after[3] - before[3]) + " entities");
            }
        }
        server.stop();
    }

    private static void run(StandInServer server, String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "join" -> {
                boolean op = words.length > 2 && words[2].equals("op");
                server.join(words[1], op, op ? new String[0] : Arrays.copyOfRange(words, 2, words.length));
            }
            case "quit" -> server.quit(player(server, words[1]));
            case "click" -> server.click(player(server, words[1]), Integer.parseInt(words[2]));
            case "close" -> player(server, words[1]).closeInventory(InventoryCloseEvent.Reason.PLAYER);
            case "papi" -> {
                Player player = player(server, words[1]);
                String text = line.substring(line.indexOf(words[1]) + words[1].length()).trim();
                server.print("[papi -> " + player.getName() + "] " + PlaceholderAPI.setPlaceholders(player, text));
            }
            case "tick" -> server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            default -> {
                if (line.startsWith("/")) {
                    server.dispatch(server.getConsoleSender(), line);
                } else if (words.length > 2 && words[1].equals("tab")) {
                    Player player = player(server, words[0]);
                    String command = line.substring(line.indexOf('/'));
                    server.print("[tab -> " + player.getName() + "] " + String.join(", ", server.tabComplete(player, command)));
                } else if (words.length > 1 && words[1].startsWith("/")) {
                    server.dispatch(player(server, words[0]), line.substring(line.indexOf('/')));
                } else {
                    server.print("[server] Unknown console line: " + line);
                }
            }
        }
    }

    private static Player player(StandInServer server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name + " is online");
        }
        return player;
    }
}
