// Part of the stand-in for Paper's API: a bat.
package org.bukkit.entity;

import org.bukkit.Location;

public class Bat extends Mob {

    public Bat(Location location) {
        super(EntityType.BAT, location);
    }
}
