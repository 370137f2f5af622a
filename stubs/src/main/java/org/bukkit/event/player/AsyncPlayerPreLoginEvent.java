// Part of the stand-in for Paper's API: fired before a player joins, off the main thread on a real server.
package org.bukkit.event.player;

import java.util.UUID;

import org.bukkit.event.Event;

/**
 * No way to refuse the login here, unlike Paper's disallow.
 */
public class AsyncPlayerPreLoginEvent extends Event {

    private final String name;
    private final UUID uuid;

    public AsyncPlayerPreLoginEvent(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }
}
