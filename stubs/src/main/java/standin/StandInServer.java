// Part of the stand-in for Paper's API: the stand-in host itself, which loads plugins, lets players join and moves time on.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class StandInServer implements Server {

    private final File root;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final ScoreboardManager scoreboards = new ScoreboardManager();
    private final World world = new World("world");
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<JavaPlugin> loaded = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();

    /** Plugins keep their folders under root/plugins; every line the host prints goes to out. */
    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
        PlaceholderAPI.clear();
        // Listed so that plugins looking for PlaceholderAPI hook into the stand-in's.
        JavaPlugin placeholderApi = new JavaPlugin() {
        };
        placeholderApi.init(this, new PluginDescriptionFile("PlaceholderAPI", "2.11.6", "me.clip.placeholderapi"),
                new File(root, "plugins/PlaceholderAPI"), null);
        pluginManager.addPlugin(placeholderApi);
        placeholderApi.setEnabled(true);
    }

    public JavaPlugin load(File jar) throws IOException, ReflectiveOperationException {
        return load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
    }

    /** Reads plugin.yml from the loader, builds the main class, declares its commands and enables it. */
    public JavaPlugin load(ClassLoader loader) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        URL yml = loader.getResource("plugin.yml");
        if (yml == null) {
            throw new IllegalArgumentException("No plugin.yml found");
        }
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins/" + description.getName()), loader);
        description.getCommands().forEach((name, details) -> {
            Object usage = details.getOrDefault("usage", "");
            List<String> aliases = details.get("aliases") instanceof List<?> list
                    ? list.stream().map(Object::toString).toList() : List.of();
            PluginCommand command = new PluginCommand(name, usage.toString(), aliases, plugin);
            commands.put(name.toLowerCase(Locale.ROOT), command);
            aliases.forEach(alias -> commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command));
        });
        pluginManager.addPlugin(plugin);
        loaded.add(plugin);
        print("[server] Enabling " + description.getName() + " v" + description.getVersion());
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException | LinkageError e) {
            reportError("enabling " + description.getName(), e);
            disable(plugin);
        }
        return plugin;
    }

    private void disable(JavaPlugin plugin) {
        try {
            plugin.setEnabled(false);
        } catch (RuntimeException | LinkageError e) {
            reportError("disabling " + plugin.getName(), e);
        }
        scheduler.cancelTasks(plugin);
        pluginManager.unregisterAll(plugin);
    }

    /** The offline-mode UUID comes from the name, so a player who joins again is the same player. */
    public Player join(String name, boolean op, String... permissions) {
        String key = name.toLowerCase(Locale.ROOT);
        if (online.containsKey(key)) {
            throw new IllegalStateException(name + " is already online");
        }
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        pluginManager.callEvent(new AsyncPlayerPreLoginEvent(name, uuid));
        Player player = new Player(name, uuid, new Location(world, 0.5, 64, 0.5), op, Arrays.asList(permissions));
        online.put(key, player);
        PlayerJoinEvent join = new PlayerJoinEvent(player,
                Component.text(name + " joined the game", NamedTextColor.YELLOW));
        pluginManager.callEvent(join);
        if (join.joinMessage() != null) {
            broadcast(join.joinMessage());
        }
        return player;
    }

    public void quit(Player player) {
        PlayerQuitEvent quit = new PlayerQuitEvent(player,
                Component.text(player.getName() + " left the game", NamedTextColor.YELLOW));
        pluginManager.callEvent(quit);
        player.closeInventory(InventoryCloseEvent.Reason.DISCONNECT);
        online.remove(player.getName().toLowerCase(Locale.ROOT));
        player.setOnline(false);
        if (quit.quitMessage() != null) {
            broadcast(quit.quitMessage());
        }
    }

    /** Printed once, and kept by every online player and the console. */
    public void broadcast(Component message) {
        print("[broadcast] " + Text.plain(message));
        online.values().forEach(player -> player.getReceivedMessages().add(message));
        console.getReceivedMessages().add(message);
    }

    /** A command line with or without its slash; false when the command failed or does not exist. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] parts = (line.startsWith("/") ? line.substring(1) : line).trim().split("\\s+");
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        try {
            boolean done = command.getExecutor().onCommand(sender, command, parts[0], args);
            if (!done && !command.getUsage().isEmpty()) {
                for (String usage : command.getUsage().replace("<command>", parts[0]).split("\n")) {
                    sender.sendMessage(usage);
                }
            }
            // Bukkit's dispatchCommand returns true whenever the command exists, even when its
            // executor returned false; this stub passes the executor's own result on.
            return done;
        } catch (RuntimeException | LinkageError e) {
            // Bukkit's command map wraps an executor's exception in a CommandException and throws
            // it to the caller; this stub records it, tells the sender and returns false.
            reportError("command " + line, e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /** A trailing space asks for completions of a new, empty argument. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        if (command == null || command.getTabCompleter() == null || parts.length < 2) {
            return List.of();
        }
        List<String> result = command.getTabCompleter()
                .onTabComplete(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return result == null ? List.of() : result;
    }

    /** A click on a raw slot of what the player has open; the event tells whether it was cancelled. */
    public InventoryClickEvent click(Player player, int rawSlot) {
        InventoryClickEvent click = new InventoryClickEvent(player.getOpenInventory(), rawSlot);
        pluginManager.callEvent(click);
        return click;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Disables the plugins, last loaded first. */
    public void stop() {
        for (int i = loaded.size() - 1; i >= 0; i--) {
            if (loaded.get(i).isEnabled()) {
                print("[server] Disabling " + loaded.get(i).getName());
                disable(loaded.get(i));
            }
        }
    }

    public Player getPlayer(String name) {
        return online.get(name.toLowerCase(Locale.ROOT));
    }

    public World getWorld() {
        return world;
    }

    /** Every error a handler, task, command or plugin start threw since the host started. */
    public List<Throwable> getErrors() {
        return errors;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return scoreboards;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public void print(String line) {
        out.println(line);
    }

    @Override
    public void reportError(String where, Throwable error) {
        errors.add(error);
        out.println("[server] ERROR in " + where + ": " + error);
        error.printStackTrace(out);
    }
}
