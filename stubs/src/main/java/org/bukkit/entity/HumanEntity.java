// Part of the stand-in for Paper's API: the human side of a player, as inventory events name it.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public abstract class HumanEntity extends LivingEntity {

    protected HumanEntity(Location location, UUID uuid) {
        super(EntityType.PLAYER, location, uuid);
    }
}
