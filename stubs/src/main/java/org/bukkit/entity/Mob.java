// Part of the stand-in for Paper's API: a mob that can target a living entity.
package org.bukkit.entity;

import org.bukkit.Location;

public class Mob extends LivingEntity {

    private LivingEntity target;

    public Mob(EntityType type, Location location) {
        super(type, location);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }
}
