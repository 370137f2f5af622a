// Part of the stand-in for Paper's API: a sculk sensor or shrieker receives a vibration.
package org.bukkit.event.block;

import org.bukkit.GameEvent;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

public class BlockReceiveGameEvent extends CancellableEvent {

    private final GameEvent event;
    private final Block block;
    private final Entity entity;

    public BlockReceiveGameEvent(GameEvent event, Block block, Entity entity) {
        this.event = event;
        this.block = block;
        this.entity = entity;
    }

    public GameEvent getEvent() {
        return event;
    }

    public Block getBlock() {
        return block;
    }

    /** The entity that caused the vibration, or null. */
    public Entity getEntity() {
        return entity;
    }
}
