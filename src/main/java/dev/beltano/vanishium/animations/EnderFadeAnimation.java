/*
 * Plays an End-themed vanish and unvanish effect around a player. Each handler plays its opening
 * sounds at a point one block above the player's location. It then starts a repeating task, run
 * every tick with no delay through the inherited plugin reference, that draws particle shapes
 * sized and placed by progress = tick / duration. On its last run the task draws a closing burst
 * and cancels itself. Vanish lasts 30 drawn ticks with a shrinking five-layer spiral; unvanish
 * lasts 25 with a widening ring and growing pillars.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Ender Fade Animation
 * Efekt końca ze spiralnymi portalami i fioletowymi partykułami
 */
public class EnderFadeAnimation extends AnimationBase {

    @Override
    public void onVanish(Player player) {
        // Computed once and captured by the task, so every later tick draws around this spot
        // rather than following the player; the +1 on y lifts it to about body height.
        Location center = player.getLocation().add(0, 1, 0);

        // Dźwięki Endu
        player.getWorld().playSound(center, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 0.5f);
        player.getWorld().playSound(center, Sound.BLOCK_END_PORTAL_SPAWN, 0.5f, 1.5f);

        // Spiralna animacja końca
        new BukkitRunnable() {
            // Counts runs of the task; drawn frames use tick 0 to 29, and the run with tick 30
            // only plays the finale.
            int tick = 0;
            final int duration = 30;

            @Override
            public void run() {
                // Checked before drawing, so the last run draws only the burst; cancel stops
                // further runs and return skips the frame code below.
                if (tick >= duration) {
                    // Eksplozja końcowa
                    Particle.DustOptions voidDust = new Particle.DustOptions(Color.fromRGB(75, 0, 130), 1.5f);
                    center.getWorld().spawnParticle(Particle.DUST, center, 80, 0.3, 0.3, 0.3, 0, voidDust);
                    center.getWorld().spawnParticle(Particle.WITCH, center, 40, 0.2, 0.2, 0.2, 0.1);
                    player.getWorld().playSound(center, Sound.ENTITY_ENDER_DRAGON_FLAP, 0.8f, 2.0f);
                    cancel();
                    return;
                }

                // Goes from 0 up to 29/30, about 0.967, and never reaches 1 in a drawn frame.
                double progress = (double) tick / duration;

                // Pięć warstw spirali
                for (int layer = 0; layer < 5; layer++) {
                    // Each layer is shifted by 0.15 and wrapped into 0..1, so the layers sit at
                    // different stages; at progress 0.9, layer 4 gives (0.9 + 0.6) % 1 = 0.5,
                    // radius 1.5, y 0. When a layer wraps past 1 it jumps from near the center
                    // back out to radius 3.
                    double layerProgress = (progress + layer * 0.15) % 1.0;
                    
                    // Kurczenie się z prędkością progresywną
                    double radius = 3.0 * (1 - layerProgress);
                    // Runs from -1.5 to +1.5 as layerProgress goes 0 to 1, so each layer rises
                    // while it shrinks.
                    double y = (layerProgress - 0.5) * 3.0; // Spirala wznosząca/opadająca
                    
                    // Trzy ramiona w każdej warstwie
                    for (int arm = 0; arm < 3; arm++) {
                        // The three arms start 120 degrees apart.
                        double baseAngle = (Math.PI * 2 * arm) / 3;
                        // layerProgress adds two full turns over a layer's cycle, and tick * 0.2
                        // turns the whole pattern about 0.2 radians per tick.
                        double spiralAngle = baseAngle + layerProgress * Math.PI * 4 + tick * 0.2;
                        
                        double x = Math.cos(spiralAngle) * radius;
                        double z = Math.sin(spiralAngle) * radius;
                        
                        // Główna cząstka spirali
                        center.getWorld().spawnParticle(
                            Particle.WITCH,
                            center.clone().add(x, y, z),
                            1, 0.05, 0.05, 0.05, 0
                        );
                        
                        // Efekt portalu
                        if (layer % 2 == 0) {
                            // Only layers 0, 2 and 4 add a portal particle, drawn at 80% of the
                            // arm's radius.
                            center.getWorld().spawnParticle(
                                Particle.REVERSE_PORTAL,
                                center.clone().add(x * 0.8, y, z * 0.8),
                                1, 0, 0, 0, 0
                            );
                        }
                    }
                }

                // Centralny wir
                double coreSize = 0.2 + progress * 0.3;
                // Built once per tick and reused for the five core particles.
                Particle.DustOptions darkPurple = new Particle.DustOptions(Color.fromRGB(48, 0, 48), 2.0f);
                
                // The core radius grows from 0.2 to about 0.49; each point takes a random angle, a
                // random distance up to coreSize and a height jitter of up to 0.25 either way.
                for (int i = 0; i < 5; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double r = Math.random() * coreSize;
                    center.getWorld().spawnParticle(Particle.DUST,
                        center.clone().add(Math.cos(angle) * r, (Math.random() - 0.5) * 0.5, Math.sin(angle) * r),
                        1, 0, 0, 0, 0, darkPurple
                    );
                }

                // Portalowe eventy horyzontu zdarzeń
                if (tick % 2 == 0) {
                    // Every other tick, 16 points spaced pi/8 apart form a full ring whose radius
                    // shrinks from 2.5 to about 0.57 on the last frame.
                    double eventRadius = 2.5 - progress * 2.0;
                    for (int i = 0; i < 16; i++) {
                        double angle = (Math.PI * i) / 8 + tick * 0.1;
                        center.getWorld().spawnParticle(
                            Particle.REVERSE_PORTAL,
                            center.clone().add(Math.cos(angle) * eventRadius, 0, Math.sin(angle) * eventRadius),
                            1, 0, 0, 0, 0
                        );
                    }
                }

                // Plays on ticks 0, 10 and 20.
                if (tick % 10 == 0) {
                    player.getWorld().playSound(center, Sound.BLOCK_BEACON_AMBIENT, 0.3f, 0.5f);
                }

                // Incremented last so the first frame is drawn with tick 0.
                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    @Override
    public void onUnvanish(Player player) {
        // Captured once, as in onVanish.
        Location center = player.getLocation().add(0, 1, 0);

        // Dźwięki rematerializacji
        player.getWorld().playSound(center, Sound.ITEM_CHORUS_FRUIT_TELEPORT, 1.0f, 1.0f);
        player.getWorld().playSound(center, Sound.BLOCK_BEACON_POWER_SELECT, 0.7f, 1.3f);

        // Odwrotna spirala materializacji
        new BukkitRunnable() {
            // Frames use tick 0 to 24; the run with tick 25 plays only the finale.
            int tick = 0;
            final int duration = 25;

            @Override
            public void run() {
                if (tick >= duration) {
                    // 40 particles spread up to 0.5 on each axis, with a speed of 0.02.
                    center.getWorld().spawnParticle(Particle.REVERSE_PORTAL, center, 40, 0.5, 0.5, 0.5, 0.02);
                    cancel();
                    return;
                }

                // Reaches at most 24/25 = 0.96.
                double progress = (double) tick / duration;

                // Expandujące się portal spiral
                double portalRadius = progress * 1.5;
                
                // Falujący pierścień wokół gracza
                for (int i = 0; i < 20; i++) {
                    // 20 points spaced pi/10 apart close a ring that turns 0.15 radians per tick;
                    // its radius is progress * 1.5, so on tick 0 only the wobble keeps points off
                    // the center.
                    double angle = (Math.PI * i) / 10 + tick * 0.15;
                    // Depends on both tick and point index, so neighbouring points ripple out of
                    // step, by up to 0.1.
                    double wobble = Math.sin(tick * 0.3 + i) * 0.1;
                    
                    double x = Math.cos(angle) * (portalRadius + wobble);
                    double z = Math.sin(angle) * (portalRadius + wobble);
                    
                    center.getWorld().spawnParticle(
                        Particle.WITCH,
                        center.clone().add(x, 0, z),
                        1, 0.02, 0.1, 0.02, 0
                    );
                }

                // Cząstki tworzące kształt gracza
                if (progress > 0.3) {
                    // Rescales progress 0.3..1 to 0..1; it first applies at tick 8 (8/25 = 0.32),
                    // and tick 16 gives (0.64 - 0.3) / 0.7, about 0.49.
                    double materialProgress = (progress - 0.3) / 0.7;
                    
                    for (int i = 0; i < 8; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        // All eight points lie on a circle of this radius, spread up to
                        // materialProgress above or below the center.
                        double flyRadius = materialProgress * 1.5;
                        double y = (Math.random() - 0.5) * 2 * materialProgress;
                        
                        center.getWorld().spawnParticle(
                            Particle.REVERSE_PORTAL,
                            center.clone().add(Math.cos(angle) * flyRadius, y, Math.sin(angle) * flyRadius),
                            1, 0.05, 0.05, 0.05, 0
                        );
                    }
                }

                // Energy pillars
                if (tick % 3 == 0) {
                    // Every third tick, four pillars 90 degrees apart at radius 0.8, turning 0.1
                    // radians per tick.
                    for (int i = 0; i < 4; i++) {
                        double angle = (Math.PI * i) / 2 + tick * 0.1;
                        double pillarRadius = 0.8;
                        double pillarHeight = progress * 3.0;
                        
                        // Points every 0.3 up to pillarHeight, offset by -1 so pillars start at
                        // the player's location level; tick 0 draws none, and tick 24 (height
                        // 2.88) draws ten, at 0 to 2.7.
                        for (double y = 0; y < pillarHeight; y += 0.3) {
                            center.getWorld().spawnParticle(
                                Particle.END_ROD,
                                center.clone().add(
                                    Math.cos(angle) * pillarRadius,
                                    y - 1,
                                    Math.sin(angle) * pillarRadius
                                ),
                                1, 0, 0, 0, 0
                            );
                        }
                    }
                }

                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
}
