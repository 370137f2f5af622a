/*
 * Particle and sound effects for vanishing and unvanishing. Each hook plays its sounds at once,
 * then starts a task that runs every tick and stops itself after a fixed number of ticks. On
 * vanish, portal particles trace the body outline and scatter more as progress grows, a ring
 * circles the feet, and a final burst follows. On unvanish, particles spiral inward toward the
 * body axis while a ring rises.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BlinkAnimation extends AnimationBase {

    @Override
    public void onVanish(Player player) {
        // Captured once, so the whole effect stays where the player stood at the moment of
        // vanishing even if they move.
        Location center = player.getLocation();

        player.getWorld().playSound(center, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.2f);
        player.getWorld().playSound(center, Sound.BLOCK_PORTAL_TRIGGER, 0.3f, 2.0f);

        // Uses the plugin field inherited from AnimationBase; starts with no delay, draws on ticks
        // 0 to 19, and on tick 20 draws the closing burst and cancels.
        new BukkitRunnable() {
            int tick = 0;
            final int duration = 20;
            final double playerHeight = 1.8;

            @Override
            public void run() {
                if (tick >= duration) {
                    center.getWorld().spawnParticle(Particle.REVERSE_PORTAL,
                            center.clone().add(0, 1, 0), 50, 0.3, 0.5, 0.3, 0.1);
                    player.getWorld().playSound(center, Sound.ENTITY_ENDERMAN_TELEPORT, 0.8f, 0.6f);
                    cancel();
                    return;
                }

                // Goes from 0 at tick 0 to 0.95 at tick 19, so the jitter, the fade and the spread
                // below all grow over time.
                double progress = (double) tick / duration;

                // Cuts the body height into 0.2-block slices from the feet up.
                for (double y = 0; y < playerHeight; y += 0.2) {
                    double glitchX = (Math.random() - 0.5) * progress * 2;
                    double glitchZ = (Math.random() - 0.5) * progress * 2;
                    // Slices between 0.8 and 1.6 blocks use a wider torso radius of 0.4; the rest
                    // use 0.3.
                    double bodyWidth = (y > 0.8 && y < 1.6) ? 0.4 : 0.3;

                    // Draws the outline with a chance of 1 - 0.7 * progress: always at tick 0, and
                    // about 33.5% at tick 19, so the body fades out.
                    if (Math.random() > progress * 0.7) {
                        for (int i = 0; i < 4; i++) {
                            double angle = (Math.PI * i / 2) + (tick * 0.1);
                            double px = Math.cos(angle) * bodyWidth + glitchX;
                            double pz = Math.sin(angle) * bodyWidth + glitchZ;

                            center.getWorld().spawnParticle(Particle.PORTAL,
                                    center.clone().add(px, y, pz), 1, 0.05, 0.05, 0.05, 0.0);
                        }
                    }

                    // Starting after tick 5, particles fly off with a chance equal to progress and
                    // travel farther over time; at tick 10 the chance is 0.5 and the distance is
                    // 0.75 blocks.
                    if (tick > 5 && Math.random() < progress) {
                        double flyAngle = Math.random() * Math.PI * 2;
                        double flyDist = progress * 1.5;
                        center.getWorld().spawnParticle(Particle.PORTAL,
                                center.clone().add(
                                        Math.cos(flyAngle) * flyDist,
                                        y,
                                        Math.sin(flyAngle) * flyDist
                                ), 2, 0.1, 0.1, 0.1, 0.05);
                    }
                }

                // Eight points a quarter-pi apart, spinning 0.5 rad per tick; the radius grows
                // from 0.8 to 1.275 by tick 19.
                for (int i = 0; i < 8; i++) {
                    double angle = (tick * 0.5) + (Math.PI * i / 4);
                    double radius = 0.8 + progress * 0.5;
                    double x = Math.cos(angle) * radius;
                    double z = Math.sin(angle) * radius;
                    center.getWorld().spawnParticle(Particle.PORTAL,
                            center.clone().add(x, 0.1, z), 2, 0, 0.1, 0, 0.0);
                }

                // On even ticks a small cluster climbs with progress, reaching 1.9 blocks at tick
                // 19.
                if (tick % 2 == 0) {
                    center.getWorld().spawnParticle(Particle.REVERSE_PORTAL,
                            center.clone().add(0, progress * 2, 0), 5, 0.2, 0.1, 0.2, 0.0);
                }

                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    @Override
    public void onUnvanish(Player player) {
        Location center = player.getLocation();

        player.getWorld().playSound(center, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 0.8f);
        player.getWorld().playSound(center, Sound.BLOCK_PORTAL_TRAVEL, 0.2f, 2.0f);

        new BukkitRunnable() {
            int tick = 0;
            // The unvanish effect is 18 ticks long: ticks 0 to 17 draw, and tick 18 bursts and
            // cancels.
            final int duration = 18;
            final double playerHeight = 1.8;

            @Override
            public void run() {
                if (tick >= duration) {
                    center.getWorld().spawnParticle(Particle.REVERSE_PORTAL,
                            center.clone().add(0, 1, 0), 30, 0.2, 0.3, 0.2, 0.02);
                    cancel();
                    return;
                }

                double progress = (double) tick / duration;

                for (double y = 0; y < playerHeight; y += 0.3) {
                    // Reaches 1 at tick 12 (12/18 * 1.5), so the spiral radius shrinks from 2
                    // blocks to 0 and then stays on the body axis; at tick 6 the radius is 1.0.
                    double gatherProgress = Math.min(1.0, progress * 1.5);

                    for (int i = 0; i < 4; i++) {
                        // Adding y to the angle turns each slice by its height, so the points form
                        // a twisting spiral rather than stacked squares.
                        double angle = (tick * 0.3) + (Math.PI * i / 2) + y;
                        double radius = 2.0 * (1.0 - gatherProgress);

                        double x = Math.cos(angle) * radius;
                        double z = Math.sin(angle) * radius;

                        center.getWorld().spawnParticle(Particle.PORTAL,
                                center.clone().add(x, y, z), 1, 0.02, 0.02, 0.02, 0.0);
                    }
                }

                double ringY = progress * 2.0;
                for (int i = 0; i < 12; i++) {
                    double angle = (tick * 0.4) + (Math.PI * i / 6);
                    // The ring bulges from 0.5 to 0.8 at tick 9, where sin(progress * pi) peaks,
                    // while ringY climbs to about 1.89 by tick 17.
                    double radius = 0.5 + Math.sin(progress * Math.PI) * 0.3;

                    double x = Math.cos(angle) * radius;
                    double z = Math.sin(angle) * radius;

                    center.getWorld().spawnParticle(Particle.PORTAL,
                            center.clone().add(x, ringY, z), 1, 0, 0, 0, 0.0);
                }

                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
}
