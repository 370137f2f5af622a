/*
 * Plays a ghostly particle-and-sound effect at a player's position. onVanish draws a body outline
 * that thins and tears apart, with smoke, shadow wisps, a ring of soul flames and a rising soul
 * trail. onUnvanish draws dust that converges from a wide circle, plus a soul spiral that climbs
 * as the form rebuilds. Each method captures the location once, plays opening sounds, then starts
 * a task that repeats every server tick. In that task, progress = tick / duration drives every
 * radius, height and spawn chance, and reaching the duration plays a closing burst and cancels the
 * task. The two methods keep no state in common beyond the inherited plugin used for scheduling.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * PhantomVeilAnimation - A ghostly dissolution effect.
 * 
 * The player's form is torn apart into swirling particles that resemble
 * a phantom, with wisps of smoke and soul particles drifting upward before
 * fading into the unseen realm.
 */
public class PhantomVeilAnimation extends AnimationBase {

    @Override
    public void onVanish(Player player) {
        // Captured once, so the effect stays at this spot even if the player moves. Every spawn
        // below clones it because Location.add changes the object it is called on.
        final Location center = player.getLocation();
        
        // Initial effect sounds
        player.getWorld().playSound(center, Sound.ENTITY_PHANTOM_FLAP, 1.0f, 0.5f);
        player.getWorld().playSound(center, Sound.ENTITY_VEX_AMBIENT, 0.5f, 0.5f);
        
        // Starts with no delay and a one-tick period. With duration 30, the body draws on ticks 0
        // to 29 and the 31st run plays the burst and stops, about 1.5 seconds at 20 ticks per
        // second.
        new BukkitRunnable() {
            private int tick = 0;
            private final int duration = 30;
            private final double playerHeight = 1.8;
            
            @Override
            public void run() {
                // Checked before any drawing, so the final run draws only the burst. Returning
                // after cancel keeps tick from advancing past duration.
                if (tick >= duration) {
                    // Final burst effect
                    for (int i = 0; i < 20; i++) {
                        // Twenty soul particles at random angles on a 0.5-block ring, each at a
                        // random height between 0 and 2 blocks.
                        double angle = Math.random() * Math.PI * 2;
                        double y = Math.random() * 2;
                        center.getWorld().spawnParticle(Particle.SOUL,
                            center.clone().add(Math.cos(angle) * 0.5, y, Math.sin(angle) * 0.5),
                            1, 0, 0.2, 0, 0.05);
                    }
                    player.getWorld().playSound(center, Sound.ENTITY_PHANTOM_DEATH, 0.6f, 1.5f);
                    cancel();
                    return;
                }
                
                // Runs from 0 up to 29/30 ≈ 0.967 inside the drawing branch and never reaches 1
                // here.
                double progress = (double) tick / duration;
                
                // Body outline that thins out and tears apart over time
                for (double y = 0; y < playerHeight; y += 0.15) {
                    // The random offsets below fall within ±tearAmount/2. At tick 15, progress is
                    // 0.5 and tearAmount is 1.0, so a point can shift up to half a block on X and
                    // Z.
                    double tearAmount = progress * 2.0; // Horizontal tear spread
                    double bodyWidth = y > 0.7 && y < 1.5 ? 0.35 : 0.25; // Wider at torso
                    
                    // Multiple particles per level for fullness
                    for (int i = 0; i < 4; i++) {
                        // Four points 90 degrees apart on each level. The pattern turns 0.05
                        // radians per tick and twists 0.5 radians per block of height, so the
                        // outline spirals.
                        double angle = (i * Math.PI / 2) + (tick * 0.05) + (y * 0.5);
                        
                        // Outward tear effect - particles fly outward over time
                        double tearX = (Math.random() - 0.5) * tearAmount;
                        double tearZ = (Math.random() - 0.5) * tearAmount;
                        
                        // The smoke test below passes with probability 1 - 0.8·progress: every
                        // time at tick 0, 0.6 of the time at tick 15 and about 0.23 at tick 29,
                        // which thins the outline as the run goes on.
                        double x = Math.cos(angle) * bodyWidth + tearX;
                        double z = Math.sin(angle) * bodyWidth + tearZ;
                        
                        // Decreasing density over time
                        if (Math.random() > progress * 0.8) {
                            // Large smoke particles
                            center.getWorld().spawnParticle(Particle.LARGE_SMOKE,
                                center.clone().add(x, y, z),
                                1, 0.02, 0.02, 0.02, 0);
                            
                            // Soul particles for phantom effect
                            if (Math.random() < progress * 0.5) {
                                // Reached only when the smoke test passed, so a point gets a soul
                                // particle with chance (1 - 0.8p)·0.5p. That is zero at the start
                                // and about 0.11 at tick 29.
                                center.getWorld().spawnParticle(Particle.SOUL,
                                    center.clone().add(x, y, z),
                                    1, 0, 0.1, 0, 0.02);
                            }
                        }
                    }
                    
                    // Shadow wisps drifting outward
                    if (progress > 0.3 && Math.random() < 0.15) {
                        // Wisps need progress above 0.3, which first holds at tick 10, since tick
                        // 9 gives exactly 0.3. They then appear on about 15 percent of levels, at
                        // distance 2·progress (about 1.93 blocks by tick 29) with ±0.5 height
                        // jitter.
                        double shadowAngle = Math.random() * Math.PI * 2;
                        double shadowDist = progress * 2.0;
                        Particle.DustOptions shadowDust = new Particle.DustOptions(
                            Color.fromRGB(20, 20, 30), 1.5f);
                        
                        center.getWorld().spawnParticle(Particle.DUST,
                            center.clone().add(
                                Math.cos(shadowAngle) * shadowDist,
                                y + (Math.random() - 0.5),
                                Math.sin(shadowAngle) * shadowDist
                            ),
                            1, 0.1, 0.1, 0.1, 0, shadowDust);
                    }
                }
                
                // Ghostly aura effect around player
                for (int i = 0; i < 8; i++) {
                    // Eight flames 45 degrees apart spin at 0.3 radians per tick. Their radius
                    // grows from 0.6 to about 1.08, and their height bobs ±0.1 around 0.05.
                    double angle = (tick * 0.3) + (i * Math.PI / 4);
                    double radius = 0.6 + (progress * 0.5);
                    double flicker = Math.sin(tick * 0.5 + i) * 0.1;
                    
                    center.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME,
                        center.clone().add(
                            Math.cos(angle) * radius,
                            0.05 + flicker,
                            Math.sin(angle) * radius
                        ),
                        1, 0, 0.05, 0, 0);
                }
                
                // Rising soul wisps
                if (tick % 3 == 0) {
                    // Drawn every third tick. The wisp climbs progress·3 blocks (2.7 at tick 27)
                    // while its radius shrinks from 0.4 to 0.22.
                    double soulAngle = tick * 0.5;
                    double soulY = progress * 3.0;
                    double soulRadius = 0.4 * (1 - progress * 0.5);
                    
                    center.getWorld().spawnParticle(Particle.SOUL,
                        center.clone().add(
                            Math.cos(soulAngle) * soulRadius,
                            soulY,
                            Math.sin(soulAngle) * soulRadius
                        ),
                        2, 0.05, 0.05, 0.05, 0);
                }
                
                // Sound effects
                if (tick % 12 == 0) {
                    // Plays on ticks 0, 12 and 24.
                    player.getWorld().playSound(center, Sound.ENTITY_VEX_AMBIENT, 0.2f, 0.3f);
                }
                
                // Incremented last, so the first run draws with tick 0 and progress 0.
                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    @Override
    public void onUnvanish(Player player) {
        // Captured once, like onVanish, so the reform effect stays where the player stood when
        // this was called.
        final Location center = player.getLocation();
        
        player.getWorld().playSound(center, Sound.ENTITY_PHANTOM_AMBIENT, 0.8f, 1.2f);
        player.getWorld().playSound(center, Sound.BLOCK_SOUL_SAND_PLACE, 1.0f, 0.8f);
        
        // Same one-tick schedule. With duration 25, frames draw on ticks 0 to 24 and the 26th run
        // plays the reform burst.
        new BukkitRunnable() {
            private int tick = 0;
            private final int duration = 25;
            
            @Override
            public void run() {
                if (tick >= duration) {
                    // Reform burst
                    center.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME,
                        center.clone().add(0, 1, 0),
                        20, 0.3, 0.5, 0.3, 0.02);
                    player.getWorld().playSound(center, Sound.ENTITY_PHANTOM_FLAP, 0.6f, 1.5f);
                    cancel();
                    return;
                }
                
                double progress = (double) tick / duration;
                
                // Particles converge back to player shape
                for (int i = 0; i < 10; i++) {
                    // Ten dust points 36 degrees apart on a circle that closes from 3 blocks at
                    // tick 0 to 0.6 at tick 20 and 0.12 at tick 24. Each point sits at a random
                    // height up to 2.
                    double angle = (tick * 0.2) + (i * Math.PI / 5);
                    double startRadius = 3.0;
                    double currentRadius = startRadius * (1 - progress);
                    double y = Math.random() * 2.0;
                    
                    // The dust size shrinks with the circle, from 1.2 at tick 0 to 0.048 at tick
                    // 24.
                    Particle.DustOptions shadowDust = createDust(
                        Color.fromRGB(30, 30, 40), 1.2f * (float)(1 - progress));
                    
                    center.getWorld().spawnParticle(Particle.DUST,
                        center.clone().add(
                            Math.cos(angle) * currentRadius,
                            y,
                            Math.sin(angle) * currentRadius
                        ),
                        1, 0.05, 0.05, 0.05, 0, shadowDust);
                    
                    // Wisps converging
                    if (currentRadius > 0.5) {
                        // Smoke trails 10 percent outside the dust while the radius stays above
                        // 0.5. That holds for ticks 0 to 20: 3·(1 - 20/25) = 0.6, while 3·(1 -
                        // 21/25) = 0.48.
                        center.getWorld().spawnParticle(Particle.SMOKE,
                            center.clone().add(
                                Math.cos(angle) * currentRadius * 1.1,
                                y,
                                Math.sin(angle) * currentRadius * 1.1
                            ),
                            1, 0, 0, 0, 0);
                    }
                }
                
                // Ascending soul particles
                if (progress > 0.4) {
                    // Rescales the last 60 percent of the run to 0..1, first at tick 11 since tick
                    // 10 gives exactly 0.4. At tick 20, formProgress ≈ 0.667, so points sit at 0,
                    // 0.3, 0.6, 0.9 and 1.2 blocks on a spiral of radius about 0.47.
                    double formProgress = (progress - 0.4) / 0.6;
                    for (double y = 0; y < formProgress * 2.0; y += 0.3) {
                        double spiralAngle = (tick * 0.4) + (y * 2);
                        double spiralRadius = 0.3 + (1 - formProgress) * 0.5;
                        
                        center.getWorld().spawnParticle(Particle.SOUL,
                            center.clone().add(
                                Math.cos(spiralAngle) * spiralRadius,
                                y,
                                Math.sin(spiralAngle) * spiralRadius
                            ),
                            1, 0.05, 0.05, 0.05, 0);
                    }
                }
                
                // Ground fire effect
                for (int i = 0; i < 6; i++) {
                    // Six flames 60 degrees apart share one radius that breathes between 0.3 and
                    // 0.7.
                    double angle = tick * 0.25 + (i * Math.PI / 3);
                    double r = 0.5 + Math.sin(tick * 0.3) * 0.2;
                    
                    center.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME,
                        center.clone().add(Math.cos(angle) * r, 0.1, Math.sin(angle) * r),
                        1, 0, 0.02, 0, 0);
                }
                
                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
}
