/*
 * Plays a meteor-strike effect when a player vanishes and a shockwave when they reappear, using
 * particles, sounds and temporary falling-block entities. The vanish sequence is a per-tick state
 * machine that launches the player up, holds them briefly, drives them down and, on landing, hands
 * the impact point to spawnBlockWave. The unvanish effect calls that same block wave at the
 * player's feet. Both rely on findSurfaceBlock to pick which block's appearance to copy.
 */
package dev.beltano.vanishium.animations;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class MeteorStrikeAnimation implements VanishAnimation {

    @Override
    public void onVanish(Player player) {
        Location startLoc = player.getLocation();
        World world = startLoc.getWorld();
        if (world == null)
            return;

        // getProvidingPlugin resolves the plugin whose class loader loaded this class, which is
        // needed to schedule the tasks below.
        JavaPlugin plugin = JavaPlugin.getProvidingPlugin(MeteorStrikeAnimation.class);

        new BukkitRunnable() {
            // Counts runs of this 1-tick timer; it is incremented only at the end of run, so the
            // exits above it skip the increment.
            int tick = 0;
            // Set at tick 15 and never cleared; it switches on the trail and landing checks for
            // every later tick.
            boolean slamming = false;

            @Override
            public void run() {
                if (tick == 0) {
                    // Tick 0 launches the player upward and puffs clouds at the take-off point.
                    player.setVelocity(new Vector(0, 0.8, 0));
                    Location feet = player.getLocation();
                    world.spawnParticle(Particle.CLOUD, feet, 30, 0.5, 0.1, 0.5, 0.05);
                    world.spawnParticle(Particle.GUST, feet, 5, 0.3, 0.1, 0.3, 0.0);
                    world.playSound(feet, Sound.ENTITY_BREEZE_WIND_BURST, 1.0f, 1.5f);
                    world.playSound(feet, Sound.ENTITY_ENDER_DRAGON_FLAP, 1.0f, 1.0f);
                }

                if (tick == 10) {
                    // Tick 10 nearly cancels vertical speed so the player hangs at the top of the
                    // jump while energy gathers.
                    player.setVelocity(new Vector(0, 0.05, 0));

                    Location center = player.getLocation().add(0, 1, 0);
                    
                    // Places 30 particles at random angles, 1.5 to 3 blocks out and up to 1 block
                    // above or below the chest-height centre.
                    for (int i = 0; i < 30; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double radius = 1.5 + Math.random() * 1.5;
                        double offsetY = (Math.random() - 0.5) * 2;
                        
                        double x = Math.cos(angle) * radius;
                        double z = Math.sin(angle) * radius;
                        
                        // Velocity is the negated offset scaled by 0.3, so each particle flies
                        // back toward the centre; with a count of 0, Bukkit treats the offset
                        // arguments as a direction and the last argument as speed.
                        double dx = -x * 0.3;
                        double dy = -offsetY * 0.3;
                        double dz = -z * 0.3;
                        
                        world.spawnParticle(
                            Particle.REVERSE_PORTAL,
                            center.clone().add(x, offsetY, z),
                            0,
                            dx, dy, dz,
                            1.0
                        );
                    }
                    world.playSound(center, Sound.ENTITY_WARDEN_AGITATED, 1.0f, 1.0f);
                }

                if (tick == 15) {
                    // Tick 15 drives the player down hard; the ground check below runs in this
                    // same pass, so a player already reported on ground triggers the impact at
                    // once.
                    player.setVelocity(new Vector(0, -2.5, 0));
                    slamming = true;
                }

                // Leaves a crit and ash trail at chest height each tick while falling.
                if (slamming && !player.isOnGround()) {
                    Location trailLoc = player.getLocation().add(0, 1, 0);
                    world.spawnParticle(Particle.CRIT, trailLoc, 10, 0.2, 0.3, 0.2, 0.05);
                    world.spawnParticle(Particle.ASH, trailLoc, 15, 0.3, 0.3, 0.3, 0.0);
                }

                // The first tick on the ground after the slam starts plays the impact, starts the
                // block wave and ends this task.
                if (slamming && player.isOnGround()) {
                    Location impactLoc = player.getLocation();

                    world.spawnParticle(Particle.EXPLOSION_EMITTER, impactLoc, 1, 0, 0, 0, 0);
                    world.playSound(impactLoc, Sound.ENTITY_GENERIC_EXPLODE, 1.0f, 1.0f);
                    world.playSound(impactLoc, Sound.BLOCK_ANVIL_LAND, 0.8f, 0.5f);
                    world.playSound(impactLoc, Sound.BLOCK_STONE_BREAK, 1.0f, 0.5f);

                    spawnBlockWave(impactLoc, world, plugin);

                    cancel();
                    return;
                }

                // Safety stop: if no landing is seen, the task cancels when tick reaches 61.
                if (tick > 60) {
                    cancel();
                    return;
                }

                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    /**
     * Runs its own 1-tick task that throws up to five expanding rings of falling blocks copied
     * from the ground, removes each ring 8 ticks after it appears and ends at waveTick 18.
     */
    private void spawnBlockWave(Location impact, World world, JavaPlugin plugin) {
        new BukkitRunnable() {
            int waveTick = 0;
            // rings and ringSpawnTicks are parallel lists: entry r of each is added together, so
            // the index links a ring to its spawn tick.
            final List<List<FallingBlock>> rings = new ArrayList<>();
            final List<Integer> ringSpawnTicks = new ArrayList<>();

            @Override
            public void run() {
                // Rings spawn on even ticks 0 to 8, so ringIndex runs 0 to 4; for example, ring 4
                // has radius 1.5 + 4 × 1.2 = 6.3, 8 + 16 = 24 points and upward speed 0.45 − 0.24
                // = 0.21.
                if (waveTick % 2 == 0 && waveTick <= 8) {
                    int ringIndex = waveTick / 2;
                    double radius = 1.5 + ringIndex * 1.2;
                    int points = 8 + ringIndex * 4;
                    double upForce = 0.45 - ringIndex * 0.06;

                    List<FallingBlock> ringBlocks = new ArrayList<>();

                    for (int i = 0; i < points; i++) {
                        double angle = (double) i / points * Math.PI * 2;
                        double jitter = (Math.random() - 0.5) * 0.4;
                        double bx = Math.cos(angle) * (radius + jitter);
                        double bz = Math.sin(angle) * (radius + jitter);
                        Location blockLoc = impact.clone().add(bx, 0, bz);

                        // Points with no solid block at or up to 3 blocks below are skipped, so
                        // rings over gaps have holes.
                        Block surface = findSurfaceBlock(blockLoc);
                        if (surface == null || !surface.getType().isSolid())
                            continue;

                        BlockData data = surface.getBlockData();

                        // Centres the copy on top of the surface block so it appears to pop out of
                        // the ground.
                        Location spawnLoc = surface.getLocation().add(0.5, 1.0, 0.5);
                        // A failed spawn is swallowed and only that block is left out of the ring.
                        try {
                            FallingBlock fb = world.spawnFallingBlock(spawnLoc, data);
                            fb.setDropItem(false);
                            fb.setHurtEntities(false);
                            // With gravity off and no drops or damage, the block just drifts and
                            // is always removed by this task rather than landing.
                            fb.setGravity(false);

                            fb.addScoreboardTag("vanishium_wave");

                            // Outward drift of 0.06 along the same angle as the point pushes the
                            // ring away from the impact.
                            double outX = Math.cos(angle) * 0.06;
                            double outZ = Math.sin(angle) * 0.06;
                            fb.setVelocity(new Vector(outX, upForce, outZ));

                            ringBlocks.add(fb);
                        } catch (Exception ignored) {
                        }
                    }

                    rings.add(ringBlocks);
                    ringSpawnTicks.add(waveTick);

                    Block refBlock = findSurfaceBlock(impact);
                    // The dust particles use the block at the impact point, falling back to stone
                    // when none is found.
                    BlockData dustData = refBlock != null ? refBlock.getBlockData() : Material.STONE.createBlockData();

                    for (int i = 0; i < points * 2; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double dist = radius + (Math.random() - 0.5) * 1.0;
                        double x = Math.cos(angle) * dist;
                        double z = Math.sin(angle) * dist;
                        world.spawnParticle(
                                Particle.BLOCK,
                                impact.clone().add(x, 0.3, z),
                                3, 0.1, 0.2, 0.1, 0.1, dustData);
                    }

                    // Pitch drops by 0.1 per ring, from 1.0 to 0.6 for the last one.
                    float pitch = 1.0f - ringIndex * 0.1f;
                    world.playSound(impact, Sound.BLOCK_STONE_BREAK, 1.0f, pitch);
                }

                // Each ring's blocks are removed 8 ticks after it spawned
                for (int r = 0; r < rings.size(); r++) {
                    // Ring 0 (spawned at tick 0) goes at tick 8, and ring 4 (tick 8) at tick 16.
                    if (waveTick - ringSpawnTicks.get(r) == 8) {
                        for (FallingBlock fb : rings.get(r)) {
                            if (fb.isValid())
                                fb.remove();
                        }
                    }
                }

                // At tick 18, any blocks still valid are removed before the task cancels.
                if (waveTick >= 18) {
                    for (List<FallingBlock> ring : rings) {
                        for (FallingBlock fb : ring) {
                            if (fb.isValid())
                                fb.remove();
                        }
                    }
                    cancel();
                    return;
                }

                waveTick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    // Looks up to 3 blocks down for the first solid block
    private Block findSurfaceBlock(Location loc) {
        // Checks the block at the location itself, then the three below it, returning the highest
        // solid one.
        for (int dy = 0; dy >= -3; dy--) {
            Block block = loc.clone().add(0, dy, 0).getBlock();
            if (block.getType().isSolid()) {
                return block;
            }
        }
        return null;
    }

    @Override
    public void onUnvanish(Player player) {
        Location loc = player.getLocation();
        World world = loc.getWorld();
        if (world == null)
            return;

        JavaPlugin plugin = JavaPlugin.getProvidingPlugin(MeteorStrikeAnimation.class);

        // The search starts one block below the feet, so it covers one to four blocks down.
        Block blockBelow = findSurfaceBlock(loc.clone().subtract(0, 1, 0));
        BlockData blockData = blockBelow != null ? blockBelow.getBlockData() : Material.STONE.createBlockData();

        // Twenty-four particles, 15 degrees apart on a 2-block ring; the offset values use cos and
        // sin of the angle, so the spread stretches outward along each spoke.
        for (int i = 0; i < 24; i++) {
            double angle = i * Math.PI * 2 / 24;
            double x = Math.cos(angle) * 2.0;
            double z = Math.sin(angle) * 2.0;
            world.spawnParticle(
                    Particle.BLOCK,
                    loc.clone().add(x, 0.2, z),
                    3, Math.cos(angle) * 0.3, 0.5, Math.sin(angle) * 0.3, 0.3,
                    blockData);
        }

        // Reuses the vanish shockwave centred on the player's current position.
        spawnBlockWave(loc, world, plugin);

        world.spawnParticle(Particle.CLOUD, loc.clone().add(0, 1, 0), 20, 0.5, 0.5, 0.5, 0.1);
        world.playSound(loc, Sound.ENTITY_BREEZE_WIND_BURST, 1.0f, 0.8f);
        world.playSound(loc, Sound.BLOCK_STONE_BREAK, 1.0f, 0.7f);
    }
}
