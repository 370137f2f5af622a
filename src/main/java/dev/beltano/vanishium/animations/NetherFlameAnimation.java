/*
 * Draws fire-themed vanish and unvanish effects around the spot where the player stood when each
 * effect began. Each method plays opening sounds, then runs a 1-tick timer that draws one frame
 * per run from tick / duration and finishes with a burst and a sound before cancelling. The vanish
 * effect is a rising, narrowing flame spiral with a growing core, lava, sparks and smoke. The
 * unvanish effect pulls a ring of flames inward in an arc while a spiral column forms.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class NetherFlameAnimation extends AnimationBase {
    @Override
    public void onVanish(Player player) {
        // The location is read once, so the effect stays where the player started even if they
        // move.
        Location center = player.getLocation();
        player.getWorld().playSound(center, Sound.ITEM_FIRECHARGE_USE, 1f, 0.7f);
        player.getWorld().playSound(center, Sound.BLOCK_RESPAWN_ANCHOR_CHARGE, 0.8f, 0.8f);
        
        new BukkitRunnable() {
            int tick = 0;
            // Ticks 0 to 29 draw frames; the run at tick 30 plays the finale and cancels.
            final int duration = 30;
            
            @Override
            public void run() {
                if (tick >= duration) {
                    center.getWorld().spawnParticle(Particle.FLAME, center.clone().add(0, 1, 0), 
                        80, 0.1, 0.1, 0.1, 0.2);
                    center.getWorld().spawnParticle(Particle.LAVA, center.clone().add(0, 1, 0), 
                        20, 0.5, 0.5, 0.5, 0);
                    player.getWorld().playSound(center, Sound.ENTITY_GENERIC_EXPLODE, 0.5f, 1.5f);
                    player.getWorld().playSound(center, Sound.ITEM_FIRECHARGE_USE, 0.8f, 1.5f);
                    cancel();
                    return;
                }
                
                // progress goes from 0 toward 1 and scales every height and size below.
                double progress = tick / (double) duration;
                
                for (int layer = 0; layer < 4; layer++) {
                    double layerOffset = layer * 0.25;
                    // The four layers are a quarter cycle apart and wrap, so each climbs from 0 to
                    // 3 blocks while its radius shrinks from 1.3 to 0.5; at progress 0.5, layer 0
                    // is at y 1.5 with radius 0.9, and layer 2 has wrapped to y 0 with radius 1.3.
                    double layerProgress = (progress + layerOffset) % 1.0;
                    double y = layerProgress * 3.0;
                    double radius = 0.5 + (1.0 - layerProgress) * 0.8;
                    
                    for (int i = 0; i < 6; i++) {
                        // Six flames sit 60 degrees apart, turn 0.4 radians per tick, and each
                        // layer is rotated another 0.5 radians.
                        double angle = tick * 0.4 + i * Math.PI / 3 + layer * 0.5;
                        double flicker = Math.sin(tick * 0.8 + i + layer) * 0.15;
                        double x = Math.cos(angle) * (radius + flicker);
                        double z = Math.sin(angle) * (radius + flicker);
                        
                        center.getWorld().spawnParticle(Particle.FLAME, 
                            center.clone().add(x, y, z), 
                            1, 0.05, 0.1, 0.05, 0.01);
                        
                        // About 30 percent of the flame points also get an orange dust fleck 0.2
                        // blocks above.
                        if (Math.random() < 0.3) {
                            Particle.DustOptions orangeDust = new Particle.DustOptions(Color.fromRGB(255, 100, 0), 1.2f);
                            center.getWorld().spawnParticle(Particle.DUST, 
                                center.clone().add(x, y + 0.2, z), 
                                1, 0.05, 0.05, 0.05, 0, orangeDust);
                        }
                    }
                }
                
                // The core column is sampled every 0.2 blocks up to progress × 2.5, so it is empty
                // at tick 0 and about 2.4 blocks tall by tick 29.
                for (double y = 0; y < progress * 2.5; y += 0.2) {
                    double coreFlicker = Math.sin(tick * 0.6 + y * 3) * 0.1;
                    double coreRadius = 0.2 + coreFlicker;
                    
                    for (int i = 0; i < 3; i++) {
                        double angle = tick * 0.5 + i * Math.PI * 2 / 3 + y;
                        center.getWorld().spawnParticle(Particle.FLAME, 
                            center.clone().add(Math.cos(angle) * coreRadius, y, Math.sin(angle) * coreRadius), 
                            1, 0.02, 0.05, 0.02, 0.005);
                    }
                }
                
                // Lava pops every third tick, sparks every second, smoke every fourth and a fire
                // sound every eighth.
                if (tick % 3 == 0) {
                    for (int i = 0; i < 4; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double r = Math.random() * 0.8;
                        center.getWorld().spawnParticle(Particle.LAVA, 
                            center.clone().add(Math.cos(angle) * r, 0.1, Math.sin(angle) * r),
                            1, 0, 0, 0, 0);
                    }
                }
                
                if (tick % 2 == 0) {
                    for (int i = 0; i < 5; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double r = 0.3 + Math.random() * 0.5;
                        double y = Math.random() * progress * 2;
                        Particle.DustOptions sparkDust = new Particle.DustOptions(Color.fromRGB(255, 200, 50), 0.8f);
                        center.getWorld().spawnParticle(Particle.DUST, 
                            center.clone().add(Math.cos(angle) * r, y, Math.sin(angle) * r), 
                            1, 0.05, 0.1, 0.05, 0, sparkDust);
                    }
                }
                
                if (tick % 4 == 0) {
                    // Smoke sits half a block above the top of the growing core.
                    center.getWorld().spawnParticle(Particle.LARGE_SMOKE, 
                        center.clone().add(0, progress * 2.5 + 0.5, 0), 
                        3, 0.2, 0.1, 0.2, 0.02);
                }
                
                if (tick % 8 == 0) {
                    player.getWorld().playSound(center, Sound.BLOCK_FIRE_AMBIENT, 0.5f, 1.0f);
                }
                
                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
    
    @Override
    public void onUnvanish(Player player) {
        // The start position is captured once, as in onVanish.
        Location center = player.getLocation();
        player.getWorld().playSound(center, Sound.ENTITY_BLAZE_SHOOT, 0.8f, 1.2f);
        player.getWorld().playSound(center, Sound.BLOCK_FIRE_EXTINGUISH, 0.6f, 0.8f);
        
        new BukkitRunnable() {
            int tick = 0;
            // Frames run for ticks 0 to 27, and tick 28 plays the closing burst.
            final int duration = 28;
            
            @Override
            public void run() {
                if (tick >= duration) {
                    center.getWorld().spawnParticle(Particle.FLAME, center.clone().add(0, 1, 0), 
                        40, 0.4, 0.6, 0.4, 0.05);
                    player.getWorld().playSound(center, Sound.ENTITY_BLAZE_AMBIENT, 0.6f, 1.5f);
                    cancel();
                    return;
                }
                
                double progress = tick / (double) duration;
                
                for (int i = 0; i < 12; i++) {
                    double angle = tick * 0.25 + i * Math.PI / 6;
                    double startRadius = 3.0;
                    // Twelve flames start 3 blocks out and reach the centre as progress nears 1,
                    // while their height follows sin(progress × π), peaking at 2 blocks; at tick
                    // 14 (progress 0.5) they are 1.5 blocks out and 2 blocks up.
                    double currentRadius = startRadius * (1.0 - progress);
                    double y = Math.sin(progress * Math.PI) * 2.0;
                    
                    double x = Math.cos(angle) * currentRadius;
                    double z = Math.sin(angle) * currentRadius;
                    
                    center.getWorld().spawnParticle(Particle.FLAME, 
                        center.clone().add(x, y, z), 
                        1, 0.05, 0.05, 0.05, 0);
                    
                    // Trail dust shows only while the radius exceeds 0.5, which is through tick
                    // 23, and its size shrinks with 1 − progress.
                    if (currentRadius > 0.5) {
                        Particle.DustOptions trailDust = AnimationBase.createDust(Color.fromRGB(255, 150, 50), 1.0f * (float)(1.0 - progress));
                        center.getWorld().spawnParticle(Particle.DUST, 
                            center.clone().add(x * 1.1, y, z * 1.1), 
                            1, 0, 0, 0, 0, trailDust);
                    }
                }
                
                if (progress > 0.3) {
                    // The central spiral starts once progress passes 0.3 (first at tick 9) and
                    // formProgress rescales the rest of the run to 0..1, growing it to 2 blocks.
                    double formProgress = (progress - 0.3) / 0.7;
                    for (double y = 0; y < formProgress * 2.0; y += 0.2) {
                        double spiralAngle = tick * 0.5 + y * 3;
                        double spiralRadius = 0.3 * (1.0 + Math.sin(y * 2) * 0.3);
                        center.getWorld().spawnParticle(Particle.FLAME, 
                            center.clone().add(Math.cos(spiralAngle) * spiralRadius, y, Math.sin(spiralAngle) * spiralRadius),
                            1, 0.02, 0.02, 0.02, 0);
                    }
                }
                
                for (int i = 0; i < 8; i++) {
                    double angle = tick * 0.3 + i * Math.PI / 4;
                    // A ground ring of eight flames widens from 0 to about 0.6 blocks as progress
                    // rises, with a small vertical flicker.
                    double r = 0.6 * progress;
                    double flicker = Math.sin(tick * 0.5 + i) * 0.1;
                    center.getWorld().spawnParticle(Particle.FLAME, 
                        center.clone().add(Math.cos(angle) * r, 0.1 + flicker, Math.sin(angle) * r),
                        1, 0, 0.05, 0, 0);
                }
                
                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
}
