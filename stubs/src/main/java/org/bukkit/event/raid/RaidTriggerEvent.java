// Part of the stand-in for Paper's API: a player with an omen is about to start a raid.
package org.bukkit.event.raid;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

public class RaidTriggerEvent extends CancellableEvent {

    private final Player player;

    public RaidTriggerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
