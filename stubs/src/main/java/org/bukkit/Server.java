// Part of the stand-in for Paper's API: what the plugin asks of the server; standin.StandInServer implements it.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    ConsoleCommandSender getConsoleSender();

    ScoreboardManager getScoreboardManager();

    PluginCommand getPluginCommand(String name);

    /** Stand-in only: prints one line of what the server saw. */
    void print(String line);

    /** Stand-in only: a handler or task threw; the server logs it and goes on, as Paper does. */
    void reportError(String where, Throwable error);
}
