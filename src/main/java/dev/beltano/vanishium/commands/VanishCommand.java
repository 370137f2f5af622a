/*
 * Handles /vium and its tab completion. Any sender without vium.use is turned away first. Reload
 * works for any sender holding vium.reload, while the other subcommands need a player. Toggle and
 * animation go through VanishManager and answer with a text from MessageUtils. No arguments opens
 * the menu through VanishGuiManager, and any other input prints the usage lines. Tab completion
 * offers the same subcommands and leaves out reload for senders who may not run it.
 */
package dev.beltano.vanishium.commands;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.managers.VanishManager;
import dev.beltano.vanishium.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * /vium opens the menu; /vium toggle, /vium animation &lt;name&gt; and /vium reload do the same
 * things without it. The command checks vium.use itself, so plugin.yml gives it no permission.
 */
public class VanishCommand implements CommandExecutor, TabCompleter {

    private final VanishIUM plugin;

    public VanishCommand(VanishIUM plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked before the arguments are read, so even reload and the usage text need vium.use.
        if (!sender.hasPermission("vium.use")) {
            sender.sendMessage(MessageUtils.get("command.no-permission"));
            return true;
        }

        // Reload is the only subcommand that needs no player, so the console can run it.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            // Reload therefore needs both vium.use and vium.reload.
            if (!sender.hasPermission("vium.reload")) {
                sender.sendMessage(MessageUtils.get("command.no-permission"));
                return true;
            }
            plugin.getConfigManager().reload();
            sender.sendMessage(MessageUtils.get("command.reloaded"));
            return true;
        }

        // The pattern binds the player for the branches below, all of which talk to a player
        // rather than to the sender.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MessageUtils.get("command.player-only"));
            return true;
        }

        VanishManager vanishManager = plugin.getVanishManager();
        // With no arguments the menu opens, and the menu offers the same toggle and animation
        // choices.
        if (args.length == 0) {
            plugin.getVanishGuiManager().openVanishGui(player);
        } else if (args[0].equalsIgnoreCase("toggle")) {
            // Same as the menu's lever: the message reads the state after toggling.
            vanishManager.toggleVanish(player);
            player.sendMessage(MessageUtils.get(vanishManager.isVanished(player) ? "vanish.enabled" : "vanish.disabled"));
        } else if (args[0].equalsIgnoreCase("animation") && args.length == 2) {
            // Animation keys are lower case, so any case typed finds them.
            String animation = args[1].toLowerCase(Locale.ROOT);
            // The lookup uses the lower-cased key, so "/vium animation Smoke" matches a registered
            // "smoke".
            if (vanishManager.hasAnimation(animation)) {
                vanishManager.setPlayerAnimation(player, animation);
                player.sendMessage(MessageUtils.get("gui.animation.changed").replace("{animation}", animation));
            } else {
                // The reply echoes the name as typed, not the lower-cased form that was looked up.
                player.sendMessage(MessageUtils.get("command.unknown-animation").replace("{animation}", args[1]));
            }
        } else {
            // Also reached by "/vium animation" with no name or with extra words, since that
            // branch needs exactly two arguments.
            MessageUtils.getList("command.usage").forEach(player::sendMessage);
        }
        // Always true, so Bukkit never adds the plugin.yml usage line under the plugin's own
        // messages.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Senders who cannot run the command get no suggestions at all.
        if (!sender.hasPermission("vium.use")) {
            return List.of();
        }
        if (args.length == 1) {
            // Copied into an ArrayList because List.of is immutable and reload may be added.
            List<String> subcommands = new ArrayList<>(List.of("toggle", "animation"));
            if (sender.hasPermission("vium.reload")) {
                subcommands.add("reload");
            }
            return matching(subcommands, args[0]);
        }
        // The subcommand is matched in any case, just as onCommand matches it.
        if (args.length == 2 && args[0].equalsIgnoreCase("animation")) {
            return matching(plugin.getVanishManager().getAllAnimations(), args[1]);
        }
        return List.of();
    }

    /**
     * Only the typed text is lower-cased, and the options are compared as they stand. For example,
     * typed "TO" becomes "to" and yields ["toggle"], and an empty argument yields every option in
     * sorted order.
     */
    private static List<String> matching(Collection<String> options, String typed) {
        String prefix = typed.toLowerCase(Locale.ROOT);
        return options.stream().filter(option -> option.startsWith(prefix)).sorted().toList();
    }
}
