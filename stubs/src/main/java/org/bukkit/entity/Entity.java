// Part of the stand-in for Paper's API: an entity with a location, a velocity and removal.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * Velocity, gravity, silence and name visibility are only stored here; nothing ticks, so they
 * never move or change the entity as on a server.
 */
public class Entity {

    private final EntityType type;
    private final UUID uuid;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean removed;
    private boolean silent;
    private boolean gravity = true;
    private boolean customNameVisible;
    private final Set<String> tags = new HashSet<>();

    public Entity(EntityType type, Location location) {
        this(type, location, UUID.randomUUID());
    }

    protected Entity(EntityType type, Location location, UUID uuid) {
        this.type = type;
        this.location = location.clone();
        this.uuid = uuid;
    }

    public EntityType getType() {
        return type;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    /** A copy, as on a server: changing it does not move the entity. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new java.util.ArrayList<>(getWorld().getNearbyEntities(location, x, y, z));
        near.remove(this);
        return near;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    /** Nothing falls here, so every entity stands on the ground. */
    public boolean isOnGround() {
        return true;
    }

    public void remove() {
        removed = true;
    }

    public boolean isDead() {
        return removed;
    }

    public boolean isValid() {
        return !removed;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean addScoreboardTag(String tag) {
        return tags.add(tag);
    }

}
