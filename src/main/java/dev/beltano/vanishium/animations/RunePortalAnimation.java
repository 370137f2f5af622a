/*
 * Draws a purple rune circle that collapses into a portal when a player vanishes, and runes that
 * spiral inward as the player reappears. Each method captures the location, plays two sounds and
 * starts a task that repeats every tick. Its counter gives progress = tick / duration for every
 * radius, height and phase, and it ends with a burst, a sound and cancelling itself once the
 * counter reaches duration. In the vanish task, one rotation angle drives the rune circle, the
 * lines joining runes and the counter-turning outer ring, so all three stay in step.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * RunePortalAnimation - A mystical portal with floating runes.
 * 
 * The player is surrounded by a circle of enchantment runes and
 * portal particles that spiral inward, creating a sense of being
 * drawn into another dimension.
 */
public class RunePortalAnimation extends AnimationBase {

    @Override
    public void onVanish(Player player) {
        // Captured once and cloned for every spawn, because Location.add would otherwise move this
        // shared center.
        final Location center = player.getLocation();
        
        // Portal sounds
        player.getWorld().playSound(center, Sound.BLOCK_PORTAL_TRIGGER, 0.5f, 1.5f);
        player.getWorld().playSound(center, Sound.ENTITY_ILLUSIONER_CAST_SPELL, 1.0f, 0.8f);
        
        // Draws 35 frames (ticks 0 to 34); the 36th run plays the portal burst and cancels.
        new BukkitRunnable() {
            private int tick = 0;
            private final int duration = 35;
            private final int runeCount = 8;
            private final double baseRadius = 1.5;
            
            @Override
            public void run() {
                // The closing burst is 100 portal particles at speed 1.0 and 30 witch particles,
                // both one block above the center.
                if (tick >= duration) {
                    // Final burst into portal
                    center.getWorld().spawnParticle(Particle.PORTAL,
                        center.clone().add(0, 1, 0),
                        100, 0.1, 0.1, 0.1, 1.0);
                    center.getWorld().spawnParticle(Particle.WITCH,
                        center.clone().add(0, 1, 0),
                        30, 0.3, 0.5, 0.3, 0);
                    player.getWorld().playSound(center, Sound.BLOCK_PORTAL_TRAVEL, 0.3f, 2.0f);
                    cancel();
                    return;
                }
                
                double progress = (double) tick / duration;
                // Turns 0.15 radians per tick, about 5.1 radians by tick 34, a little under one
                // full turn.
                double rotation = tick * 0.15; // Rotate the rune circle
                
                // Draw the floating rune circle
                for (int i = 0; i < runeCount; i++) {
                    // Eight runes spaced 2π/8, or 45 degrees, apart around the turning circle.
                    double runeAngle = rotation + (i * Math.PI * 2 / runeCount);
                    // The radius swings between 1.3 and 1.7, with each rune offset in phase by its
                    // index, so the circle ripples.
                    double pulseRadius = baseRadius + Math.sin(tick * 0.3 + i) * 0.2;
                    
                    double x = Math.cos(runeAngle) * pulseRadius;
                    double z = Math.sin(runeAngle) * pulseRadius;
                    // The height bobs 0.1 ± 0.15, so it ranges from -0.05 to 0.25.
                    double y = 0.1 + Math.sin(tick * 0.2 + i * 0.5) * 0.15;
                    
                    // Rune particle
                    Particle.DustOptions runeDust = new Particle.DustOptions(
                        Color.fromRGB(148, 0, 211), 1.5f);
                    
                    center.getWorld().spawnParticle(Particle.DUST,
                        center.clone().add(x, y, z),
                        3, 0.1, 0.05, 0.1, 0, runeDust);
                    
                    // Enchanting particles for magical effect
                    center.getWorld().spawnParticle(Particle.ENCHANT,
                        center.clone().add(x, y + 0.5, z),
                        2, 0, 0.5, 0, 0.5);
                    
                    // Connect runes with witch particles
                    if (tick % 3 == 0) {
                        // Wraps so rune 7 links back to rune 0, closing the ring.
                        int nextRune = (i + 1) % runeCount;
                        double nextAngle = rotation + (nextRune * Math.PI * 2 / runeCount);
                        // Uses this rune's pulseRadius, so the segment ends on the next rune's
                        // angle but not always at its exact radius.
                        double nx = Math.cos(nextAngle) * pulseRadius;
                        double nz = Math.sin(nextAngle) * pulseRadius;
                        
                        // Line of particles between runes
                        for (double t = 0; t < 1; t += 0.15) {
                            // On every third tick, t takes 0, 0.15, … 0.9, giving seven points
                            // interpolated along a straight line at this rune's height.
                            double lx = x + (nx - x) * t;
                            double lz = z + (nz - z) * t;
                            center.getWorld().spawnParticle(Particle.WITCH,
                                center.clone().add(lx, y, lz),
                                1, 0, 0, 0, 0);
                        }
                    }
                }
                
                // Center portal effect
                if (progress > 0.3) {
                    // Starts at tick 11 (11/35 ≈ 0.314; tick 10 gives 0.286) and rescales the rest
                    // of the run to 0..1. At tick 24, portalProgress ≈ 0.55, so the swirl radius
                    // is about 0.44.
                    double portalProgress = (progress - 0.3) / 0.7;
                    double portalRadius = portalProgress * 0.8;
                    
                    // Portal swirl
                    for (int i = 0; i < 12; i++) {
                        // Twelve points 30 degrees apart spin at 0.4 radians per tick and rise
                        // together from 0.1 toward 0.6.
                        double angle = (tick * 0.4) + (i * Math.PI / 6);
                        double px = Math.cos(angle) * portalRadius;
                        double pz = Math.sin(angle) * portalRadius;
                        double py = 0.1 + portalProgress * 0.5;
                        
                        center.getWorld().spawnParticle(Particle.PORTAL,
                            center.clone().add(px, py, pz),
                            2, 0.05, 0.1, 0.05, 0);
                    }
                    
                    // Rising portal column
                    for (double py = 0; py < portalProgress * 3; py += 0.3) {
                        double spiralAngle = (tick * 0.3) + (py * 2);
                        // Narrows with height from 0.3 at the base. The column stops below
                        // portalProgress·3, which stays under 3, so the radius stays positive.
                        double spiralRadius = 0.3 * (1 - py / 3.0);
                        
                        center.getWorld().spawnParticle(Particle.PORTAL,
                            center.clone().add(
                                Math.cos(spiralAngle) * spiralRadius,
                                py,
                                Math.sin(spiralAngle) * spiralRadius
                            ),
                            1, 0, 0, 0, 0);
                    }
                }
                
                // Outer ring particles
                if (tick % 2 == 0) {
                    for (int i = 0; i < 16; i++) {
                        // Sixteen points 22.5 degrees apart on a fixed 2-block ring, turning
                        // opposite to the runes at half their rate. They are drawn on even ticks
                        // only.
                        double angle = (-rotation * 0.5) + (i * Math.PI / 8);
                        double r = baseRadius + 0.5;
                        
                        Particle.DustOptions outerDust = new Particle.DustOptions(
                            Color.fromRGB(75, 0, 130), 0.8f);
                        
                        center.getWorld().spawnParticle(Particle.DUST,
                            center.clone().add(Math.cos(angle) * r, 0.05, Math.sin(angle) * r),
                            1, 0, 0, 0, 0, outerDust);
                    }
                }
                
                // Sound effects
                if (tick % 10 == 0) {
                    // Plays on ticks 0, 10, 20 and 30.
                    player.getWorld().playSound(center, Sound.BLOCK_BEACON_AMBIENT, 0.3f, 1.5f);
                }
                
                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    @Override
    public void onUnvanish(Player player) {
        // Captured once and cloned for each spawn, as in onVanish.
        final Location center = player.getLocation();
        
        player.getWorld().playSound(center, Sound.ENTITY_ILLUSIONER_CAST_SPELL, 1.0f, 1.2f);
        player.getWorld().playSound(center, Sound.BLOCK_BEACON_ACTIVATE, 0.5f, 1.5f);
        
        // Draws 28 frames (ticks 0 to 27); the 29th run plays the enchant burst and the level-up
        // sound.
        new BukkitRunnable() {
            private int tick = 0;
            private final int duration = 28;
            
            @Override
            public void run() {
                if (tick >= duration) {
                    // Final materialization burst
                    center.getWorld().spawnParticle(Particle.ENCHANT,
                        center.clone().add(0, 1, 0),
                        50, 0.3, 0.5, 0.3, 1.0);
                    player.getWorld().playSound(center, Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 1.5f);
                    cancel();
                    return;
                }
                
                double progress = (double) tick / duration;
                // Negative, so the runes turn the other way from the vanish circle, at 0.2 radians
                // per tick.
                double rotation = -tick * 0.2; // Counter-rotate
                
                // Runes spiral inward toward the player
                for (int i = 0; i < 8; i++) {
                    double angle = rotation + (i * Math.PI / 4);
                    // The radius shrinks from 3 at tick 0 to about 0.11 at tick 27.
                    double radius = 3.0 * (1 - progress);
                    // Zero at the start, lifted mid-run and falling back toward zero near the end.
                    // At tick 14, progress 0.5 gives 2·0.5·sin(π/2) = 1.0 block.
                    double y = progress * 2.0 * Math.sin(progress * Math.PI);
                    
                    double x = Math.cos(angle) * radius;
                    double z = Math.sin(angle) * radius;
                    
                    Particle.DustOptions runeDust = new Particle.DustOptions(
                        Color.fromRGB(148, 0, 211), 1.3f);
                    
                    center.getWorld().spawnParticle(Particle.DUST,
                        center.clone().add(x, y, z),
                        2, 0.05, 0.05, 0.05, 0, runeDust);
                    
                    // A witch particle sits 10 percent farther out than each rune, at the same
                    // height.
                    center.getWorld().spawnParticle(Particle.WITCH,
                        center.clone().add(x * 1.1, y, z * 1.1),
                        1, 0, 0, 0, 0);
                }
                
                // Material forming from portal
                for (double t = 0; t < progress; t += 0.05) {
                    // The spiral is drawn from its base up to t < progress, so it grows each tick.
                    // At tick 14, t runs 0 to 0.45 in ten points, topping out near 1.1 blocks.
                    // Each point turns 6π per unit of t and narrows from radius 0.5.
                    double spiralAngle = t * Math.PI * 6 + (tick * 0.2);
                    double spiralY = t * 2.5;
                    double spiralRadius = 0.5 * (1 - t);
                    
                    center.getWorld().spawnParticle(Particle.PORTAL,
                        center.clone().add(
                            Math.cos(spiralAngle) * spiralRadius,
                            spiralY,
                            Math.sin(spiralAngle) * spiralRadius
                        ),
                        1, 0, 0, 0, 0);
                }
                
                // Enchant sparkles as form returns
                if (tick % 2 == 0) {
                    // On even ticks, sparkles appear at height progress·2, following the forming
                    // body upward.
                    center.getWorld().spawnParticle(Particle.ENCHANT,
                        center.clone().add(0, progress * 2, 0),
                        5, 0.3, 0.3, 0.3, 0.2);
                }
                
                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
}
