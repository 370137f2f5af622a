/*
 * Plays a smoke-bomb effect at a player. onVanish sends four staggered smoke rings up a column,
 * each contracting as it climbs. onUnvanish throws out one widening ring that arcs up and thins
 * out. Both capture a point 0.1 block above the player's position, play two sounds and start a
 * task repeating every tick, whose counter gives progress = tick / duration. The vanish task ends
 * with a smoke burst and sound; the unvanish task simply cancels.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * SmokeAnimation - Classic smoke bomb effect.
 * 
 * The player is enveloped in rising smoke rings that contract as they
 * climb before dispersing, creating a ninja-style disappearance effect.
 */
public class SmokeAnimation extends AnimationBase {

    @Override
    public void onVanish(Player player) {
        // Captured once with a small lift and cloned for every spawn, so the shared center never
        // moves.
        final Location center = player.getLocation().add(0, 0.1, 0);
        
        player.getWorld().playSound(center, Sound.BLOCK_FIRE_EXTINGUISH, 1.0f, 0.8f);
        player.getWorld().playSound(center, Sound.ENTITY_PHANTOM_FLAP, 0.7f, 1.5f);
        
        // Draws 25 frames (ticks 0 to 24); the 26th run plays the dissipation burst.
        new BukkitRunnable() {
            private int tick = 0;
            private final int duration = 25;
            
            @Override
            public void run() {
                if (tick >= duration) {
                    // Final dissipation burst
                    center.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE,
                        center.clone().add(0, 1, 0),
                        15, 0.3, 0.3, 0.3, 0.05);
                    player.getWorld().playSound(center, Sound.ENTITY_PUFFER_FISH_BLOW_OUT, 0.8f, 1.2f);
                    cancel();
                    return;
                }
                
                double progress = (double) tick / duration;
                
                // Rising smoke column
                for (int layer = 0; layer < 4; layer++) {
                    double layerOffset = layer * 0.25;
                    // Layers sit a quarter cycle apart and wrap with % 1.0, so a ring that reaches
                    // the top restarts at the bottom. At tick 20, progress 0.8 puts layer 1 at
                    // 1.05 % 1 = 0.05, giving radius 1.9 and height 0.125.
                    double currentProgress = (progress + layerOffset) % 1.0;
                    double currentRadius = 2.0 * (1 - currentProgress);
                    // Each ring goes from radius 2 at the base to radius 0 at a height of 2.5.
                    double currentHeight = currentProgress * 2.5;
                    
                    // Create smoke ring
                    for (int i = 0; i < 6; i++) {
                        double angle = (tick * 0.4) + (i * Math.PI / 3) + (layer * 0.5);
                        double x = Math.cos(angle) * currentRadius;
                        double z = Math.sin(angle) * currentRadius;
                        
                        // Multiple smoke types for density
                        center.getWorld().spawnParticle(Particle.SMOKE,
                            center.clone().add(x, currentHeight, z),
                            1, 0.05, 0.05, 0.05, 0);
                        
                        // Large smoke is added only past the ring's halfway point (currentProgress
                        // > 0.5), at half the ring's radius.
                        if (currentRadius < 1.0) {
                            center.getWorld().spawnParticle(Particle.LARGE_SMOKE,
                                center.clone().add(x * 0.5, currentHeight, z * 0.5),
                                1, 0.02, 0.02, 0.02, 0);
                        }
                    }
                }
                
                // Ground-level dissipating smoke
                if (tick % 3 == 0) {
                    // Every third tick, a low cloud puff is spread around the base.
                    center.getWorld().spawnParticle(Particle.CLOUD,
                        center,
                        3, 0.5, 0.1, 0.5, 0.01);
                }
                
                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    @Override
    public void onUnvanish(Player player) {
        final Location center = player.getLocation().add(0, 0.1, 0);
        
        player.getWorld().playSound(center, Sound.BLOCK_FIRE_EXTINGUISH, 0.8f, 1.2f);
        player.getWorld().playSound(center, Sound.ENTITY_ENDERMAN_TELEPORT, 0.5f, 1.5f);
        
        new BukkitRunnable() {
            private int tick = 0;
            private final int duration = 20;
            
            @Override
            public void run() {
                // Ends after 20 frames with no closing burst, unlike onVanish.
                if (tick >= duration) {
                    cancel();
                    return;
                }
                
                double progress = (double) tick / duration;
                // Grows from 0 toward 1.9 blocks at tick 19.
                double radius = 2.0 * progress; // Expand outward
                double fadeOut = 1.0 - progress; // Denser at start
                
                // Expanding smoke puff
                int points = (int)(12 * fadeOut) + 3;
                // The point count (int)(12·fadeOut) + 3 falls from 15 at tick 0 to 9 at tick 10
                // and 3 at tick 19, and never drops below 3.
                for (int i = 0; i < points; i++) {
                    double angle = (tick * 0.3) + (i * Math.PI * 2 / points);
                    // Every point in a tick shares this height: 0.5 at the start, 2.0 at tick 10,
                    // then back down toward 0.5.
                    double y = 0.5 + Math.sin(progress * Math.PI) * 1.5; // Arc pattern
                    
                    double x = Math.cos(angle) * radius;
                    double z = Math.sin(angle) * radius;
                    
                    center.getWorld().spawnParticle(Particle.SMOKE,
                        center.clone().add(x, y, z),
                        1, 0.05, 0.1, 0.05, 0);
                    
                    // Clouds appear only during the first ten ticks, on even-numbered points, at
                    // half the ring's radius.
                    if (tick < 10 && i % 2 == 0) {
                        center.getWorld().spawnParticle(Particle.CLOUD,
                            center.clone().add(x * 0.5, y, z * 0.5),
                            1, 0.1, 0.1, 0.1, 0);
                    }
                }
                
                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
}
