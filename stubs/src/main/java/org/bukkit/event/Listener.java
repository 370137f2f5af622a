// Part of the stand-in for Paper's API: marks a class that holds event handlers.
package org.bukkit.event;

public interface Listener {
}
