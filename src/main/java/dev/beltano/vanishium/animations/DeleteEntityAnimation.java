/*
 * Plays a "data deletion" styled effect on vanish and a "memory allocation" one on unvanish. Each
 * runs as a BukkitRunnable that fires every tick under the plugin that loaded this class. Vanish
 * zeroes the player's velocity and scatters glitch dust and sounds on ticks 0 to 14, draws
 * vertical columns on tick 15, and on tick 20 bursts ink and light before cancelling. Unvanish
 * sweeps a descending scan band on ticks 0 to 19, then fans sweep particles outward on tick 20 and
 * cancels. Positions are re-read from the player each tick, while the world is captured once at
 * the start.
 */
package dev.beltano.vanishium.animations;

import java.util.Random;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class DeleteEntityAnimation implements VanishAnimation {

    /**
     * Shared by both tasks and by every call on this instance.
     */
    private final Random random = new Random();
    
    // Palette of "Hacker" colors
    private static final Particle.DustOptions GREEN_DUST = new Particle.DustOptions(Color.fromRGB(0, 255, 70), 1.2f);
    /**
     * The dust presets are static, so one set is built and reused by all instances and ticks.
     */
    private static final Particle.DustOptions DARK_GREEN_DUST = new Particle.DustOptions(Color.fromRGB(0, 180, 30), 0.8f);
    private static final Particle.DustOptions BLACK_DUST = new Particle.DustOptions(Color.fromRGB(10, 10, 10), 1.0f); // For memory leak effect
    private static final Particle.DustOptions MATRIX_SMALL = new Particle.DustOptions(Color.fromRGB(0, 255, 100), 0.5f); // Small particles column

    @Override
    public void onVanish(Player player) {
        Location loc = player.getLocation();
        World world = loc.getWorld();
        if (world == null) return;

        // Ticks 16 to 19 match no branch; the timer keeps running only to count up to the tick-20
        // burst.
        new BukkitRunnable() {
            int tick = 0;
            
            @Override
            public void run() {
                // ----- PHASE 1: ENTITY PURGE (0 - 15 ticks) -----
                if (tick < 15) {
                    // Freeze the player in place
                    player.setVelocity(new Vector(0, 0, 0));
                    
                    // Re-read each tick, so the glitch follows the player even though their
                    // velocity is reset.
                    Location center = player.getLocation().add(0, 1, 0);
                    
                    // "RAM Corruption" effect: random particle noise
                    // Chaos increases over time
                    int glitchCount = 3 + (tick / 2);
                    
                    // glitchCount rises by one every two ticks, from 3 at tick 0 to 10 at tick 14.
                    // Each glitch spawns three dust particles and, half the time, one dark-green
                    // one.
                    for(int i = 0; i < glitchCount; i++) {
                        // Random cube offsets
                        double x = (random.nextInt(5) - 2) * 0.4;
                        // Like x, each axis picks one of −0.8, −0.4, 0, 0.4 or 0.8, so glitches
                        // snap to a 5×5×5 grid around center.
                        double y = (random.nextInt(5) - 2) * 0.4;
                        double z = (random.nextInt(5) - 2) * 0.4;
                        
                        Location glitchLoc = center.clone().add(x, y, z);
                        
                        // Mix of Green and Black - simulates data overwriting
                        Particle.DustOptions dust = random.nextBoolean() ? GREEN_DUST : BLACK_DUST;
                        
                        world.spawnParticle(Particle.DUST, glitchLoc, 3, 0.02, 0.02, 0.02, 0, dust);
                        
                        // Occasional darker green particle
                        if(random.nextFloat() > 0.5f) {
                            world.spawnParticle(Particle.DUST, glitchLoc, 1, 0, 0, 0, 0, DARK_GREEN_DUST);
                        }
                    }
                    
                    // Sound distortion - more dissonance
                    if (tick % 2 == 0) {
                        // The pitch falls in 0.1 to 2.0.
                        float randomPitch = 0.1f + (random.nextFloat() * 1.9f); // Avoid 0 pitch
                        world.playSound(center, Sound.BLOCK_NOTE_BLOCK_BIT, 0.6f, randomPitch);
                    }
                    // Plays on ticks 0, 5 and 10.
                    if (tick % 5 == 0) {
                         world.playSound(center, Sound.ENTITY_ENDERMAN_STARE, 0.3f, 0.5f + random.nextFloat());
                    }
                }
                
                // ----- PHASE 2: MATRIX COLUMN (Tick 15) -----
                // The body "collapses" into a vertical structure
                if (tick == 15) {
                    // The feet position, not raised, so the column starts at the ground.
                    Location center = player.getLocation();
                    
                    // Vertical "Data Stream" column
                    for(double y = 0; y <= 3.0; y += 0.15) {     // Going up 3 blocks
                        // Slight random jitter
                        double offsetX = (random.nextDouble() - 0.5) * 0.3;
                        double offsetZ = (random.nextDouble() - 0.5) * 0.3;
                        
                        // One end rod every 0.15 blocks up to 3 blocks, each nudged up to ±0.15
                        // sideways.
                        world.spawnParticle(Particle.END_ROD, center.clone().add(offsetX, y, offsetZ), 1, 0, -0.1, 0, 0.02);
                    }
                    
                    // "Code Lines" - four vertical columns around the player
                    for(int col=0; col < 4; col++) {
                        // Columns at 0, 90, 180 and 270 degrees, 0.6 blocks from the player.
                        double angle = col * Math.PI / 2;
                        double dist = 0.6;
                        double cx = Math.cos(angle) * dist;
                        double cz = Math.sin(angle) * dist;
                        
                        for(double y = 0; y <= 2.5; y += 0.25) {
                            // Heights 0, 0.25, up to 2.5 give 11 dust points per column, 44 in
                            // all.
                            world.spawnParticle(Particle.DUST, center.clone().add(cx, y, cz), 1, 0, 0, 0, 0, MATRIX_SMALL);
                        }
                    }
                    
                    world.playSound(center, Sound.BLOCK_BEACON_DEACTIVATE, 1.5f, 0.5f); // Digital deactivation
                }
                
                // ----- PHASE 3: CLIENT PURGE (Tick 20) -----
                if (tick == 20) {
                    // Reached on the 21st run, because the increment follows every earlier branch.
                    Location center = player.getLocation().add(0, 1, 0);
                    // 1.8 above the feet, roughly head height.
                    Location head = player.getLocation().add(0, 1.8, 0);
                    
                    // Burst of light at the head
                    world.spawnParticle(Particle.END_ROD, head, 30, 0, 0, 0, 0.3);
                    
                    // Entity vanishing - explosion composed only of black particles
                    for(int i=0; i<50; i++) {
                        double x = (random.nextDouble() - 0.5) * 1.2;
                        double y = random.nextDouble() * 2.0;
                        double z = (random.nextDouble() - 0.5) * 1.2;
                        
                        // Ink spreads within a 1.2-wide box from center up to 2 blocks higher, and
                        // is pushed downward.
                        world.spawnParticle(Particle.SQUID_INK, center.clone().add(x, y, z), 1, 0, -0.15, 0, 0.05);
                    }
                    
                    // Memory purged - Green dot on ground
                    // Leave small static burst of data after the model
                    Location ground = player.getLocation();
                    // A flat patch of 20 green dust, spread 0.5 blocks sideways and 0.05
                    // vertically.
                    world.spawnParticle(Particle.DUST, ground, 20, 0.5, 0.05, 0.5, 0, GREEN_DUST);

                    // Final sound - Villager cure (like repair) + click
                    world.playSound(center, Sound.ENTITY_ZOMBIE_VILLAGER_CURE, 0.8f, 1.5f);
                    world.playSound(center, Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);

                    // Cancelling stops the timer, and return skips the increment, so no further
                    // frames run.
                    this.cancel();
                    return;
                }
                
                tick++;
            }
        }.runTaskTimer(JavaPlugin.getProvidingPlugin(DeleteEntityAnimation.class), 0L, 1L);
    }

    @Override
    public void onUnvanish(Player player) {
        // The world is taken from the start location and reused for all later ticks.
        Location loc = player.getLocation();
        World world = loc.getWorld();
        if (world == null) return;
        
        // ----- MEMORY ALLOCATION (Respawn) -----
        new BukkitRunnable() {
            int tick = 0;
            
            @Override
            public void run() {
                // Covers ticks 0 to 19; tick 20 is handled below.
                if (tick < 20) {
                    Location base = player.getLocation();
                    
                    // 1. DATA MATERIALIZATION - scanning from top to bottom
                    double progress = tick / 20.0;
                    // At tick 19 scanY is 0.1. Each particle adds up to 0.3, so the line is a thin
                    // band moving down.
                    double scanY = 2.0 * (1.0 - progress); // Going down from top (2.0 to 0.0)
                    
                    // Scanner line
                    for(int i=0; i<8; i++) {
                        double x = (random.nextDouble() - 0.5) * 0.8;
                        double z = (random.nextDouble() - 0.5) * 0.8;
                        double y = scanY + (random.nextDouble() * 0.3); // It draws a "row" of body
                        
                        Location particleLoc = base.clone().add(x, y, z);
                        
                        // Reconstruction effect: totem particles or green dust
                        if (random.nextBoolean()) {
                            // Each of the 8 points shows either one totem particle or two green
                            // dust, chosen at random.
                            world.spawnParticle(Particle.TOTEM_OF_UNDYING, particleLoc, 1, 0.05, -0.1, 0.05, 0.02); // Texture assemble
                        } else {
                            world.spawnParticle(Particle.DUST, particleLoc, 2, 0.05, 0, 0.05, 0, GREEN_DUST);
                        }
                    }
                    
                    // Starting effect - head formation
                    if (tick > 5) {
                         // From tick 6 onward, three small particles appear at 2.2 blocks, above
                         // head height.
                         for(int i=0; i<3; i++) {
                            double x = (random.nextDouble() - 0.5) * 0.8;
                            double z = (random.nextDouble() - 0.5) * 0.8;
                            world.spawnParticle(Particle.DUST, base.clone().add(x, 2.2, z), 1, 0, -0.2, 0, 0.05, MATRIX_SMALL);
                         }
                    }
                    
                    // Sound - electronic typing
                    if (tick % 2 == 0) {
                         // Slightly varied pitch
                         world.playSound(base, Sound.BLOCK_NOTE_BLOCK_HAT, 0.5f, 1.0f + random.nextFloat() * 0.5f);
                    }
                    
                    // Impact sound becoming more solid
                    if (tick % 4 == 0) {
                        // Plays on ticks 0, 4, 8, 12 and 16, with pitches 0.5, 0.8, 1.1, 1.4 and
                        // 1.7.
                        float pitch = (float) (0.5 + (progress * 1.5)); // Sound rising from digitized to normal
                        world.playSound(base, Sound.BLOCK_NOTE_BLOCK_PLING, 0.6f, pitch);
                    }

                }
                
                // Reached on the 21st run, after twenty increments.
                if (tick == 20) {
                    Location center = player.getLocation().add(0, 1, 0);
                    
                    // EFFECT: EXPANDING LOADED AREA
                    
                    for(int direction = 0; direction < 4; direction++) {
                        double angle = direction * Math.PI / 2;
                        
                        // Along each axis direction, points sit at 0.5, 1.0, 1.5, 2.0 and 2.5
                        // blocks: 20 sweeps in all.
                        for(double dist = 0.5; dist <= 2.5; dist += 0.5) {
                            double x = Math.cos(angle) * dist;
                            double z = Math.sin(angle) * dist;
                            
                            // Sweep attack particle - looks like a mowed swath/reading
                            world.spawnParticle(Particle.SWEEP_ATTACK, center.clone().add(x, 0, z), 1, 0, 0, 0, 0);
                        }
                    }
                    
                    // Composition "pixels"
                    for(int direction = 0; direction < 4; direction++) {
                        // Diagonal rays begin at 0.8 blocks and step 0.6 up to 2.0, filling the
                        // gaps between the axis rays.
                        double angle = direction * Math.PI / 2 + Math.PI / 4; // Rotated by 45 degrees
                        
                        for(double dist = 0.8; dist <= 2.0; dist += 0.6) {
                            double x = Math.cos(angle) * dist;
                            double z = Math.sin(angle) * dist;
                            
                            world.spawnParticle(Particle.SWEEP_ATTACK, center.clone().add(x, 0, z), 1, 0, 0, 0, 0);
                        }
                    }
                    
                    // FINAL PACKAGE: Loaded context
                    world.spawnParticle(Particle.DUST, center, 30, 1.0, 0.5, 1.0, 0, GREEN_DUST);
                    
                    // Sound success: Level up + beacon
                    world.playSound(center, Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.8f);
                    // Plays together with the level-up sound in the same tick.
                    world.playSound(center, Sound.BLOCK_BEACON_ACTIVATE, 1f, 1.2f);
                    
                    // Stops the timer; return keeps the tick from advancing further.
                    this.cancel();
                    return;
                }
                
                tick++;
            }
        }.runTaskTimer(JavaPlugin.getProvidingPlugin(DeleteEntityAnimation.class), 0L, 1L);
    }
}
