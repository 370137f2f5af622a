// Part of the stand-in for Paper's API: the server console, which holds every permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;

import standin.Text;

public class ConsoleCommandSender implements CommandSender {

    private final List<Component> received = new ArrayList<>();

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message) {
        sendMessage(LegacyComponentSerializer.legacySection().deserialize(message));
    }

    @Override
    public void sendMessage(Component message) {
        received.add(message);
        Bukkit.getServer().print("[console] " + Text.plain(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    /** Stand-in only: every message the console got. */
    public List<Component> getReceivedMessages() {
        return received;
    }
}
