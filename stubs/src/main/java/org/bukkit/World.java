// Part of the stand-in for Paper's API: the one world, keeping blocks and entities and counting what was drawn in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {

    private record Pos(int x, int y, int z) {
    }

    private final String name;
    private final Map<Pos, BlockData> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long particles;
    private long sounds;
    private long lightning;
    private long spawned;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == this) {
                players.add(player);
            }
        }
        return players;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** Stand-in only: the data stored for a block, AIR where nothing was set. */
    public BlockData getBlockDataAt(int x, int y, int z) {
        BlockData data = blocks.get(new Pos(x, y, z));
        return (data != null ? data : Material.AIR.createBlockData()).clone();
    }

    /** Stand-in only: stores a copy, so later changes to the given data need another set. */
    public void setBlockDataAt(int x, int y, int z, BlockData data) {
        if (data.getMaterial() == Material.AIR) {
            blocks.remove(new Pos(x, y, z));
        } else {
            blocks.put(new Pos(x, y, z), data.clone());
        }
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, 0, null);
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, 0, null);
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    /** Refuses data of the wrong class, or missing data, as the server does. */
    public <T> void spawnParticle(Particle particle, Location location, int count,
                                  double offsetX, double offsetY, double offsetZ, double extra, T data) {
        if (particle.getDataType() != Void.class && !particle.getDataType().isInstance(data)) {
            throw new IllegalArgumentException("Particle " + particle + " needs data of " + particle.getDataType());
        }
        // Paper draws at these coordinates in this world whatever the location's world is; this
        // stub throws instead.
        if (location.getWorld() != this) {
            throw new IllegalArgumentException("Location is in another world");
        }
        // A count of 0 still draws one particle, moving in the offset's direction.
        particles += Math.max(1, count);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only counted; Paper plays the sound to players near the location.
        sounds++;
    }

    public void strikeLightningEffect(Location location) {
        lightning++;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return track(type == EntityType.BAT ? new Bat(location) : new Mob(type, location));
    }

    public FallingBlock spawnFallingBlock(Location location, BlockData data) {
        return track(new FallingBlock(location, data.clone()));
    }

    public Item dropItem(Location location, ItemStack stack) {
        return track(new Item(location, stack.clone()));
    }

    private <T extends Entity> T track(T entity) {
        entities.add(entity);
        spawned++;
        return entity;
    }

    /** Entities that are not removed, players included, within the box around the location. */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(getPlayers());
        for (Entity entity : all) {
            Location at = entity.getLocation();
            // Only the entity's position is tested; Paper takes every entity whose hitbox overlaps
            // the box.
            if (entity.isValid() && Math.abs(at.getX() - location.getX()) <= x
                    && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
                near.add(entity);
            }
        }
        return near;
    }

    /** Stand-in only: entities spawned here and not removed. */
    public List<Entity> getEntities() {
        entities.removeIf(entity -> !entity.isValid());
        return new ArrayList<>(entities);
    }

    /** Stand-in only: particles drawn since the world was made. */
    public long getParticleCount() {
        return particles;
    }

    /** Stand-in only: sounds played in the world since it was made. */
    public long getSoundCount() {
        return sounds;
    }

    /** Stand-in only: lightning effects since the world was made. */
    public long getLightningCount() {
        return lightning;
    }

    /** Stand-in only: entities spawned since the world was made. */
    public long getSpawnedCount() {
        return spawned;
    }
}
