/*
 * Draws a two-strand spiral of coloured dust around a player on vanish, and a reversed, widening
 * spiral on unvanish. Each method plays its opening sounds at once, then schedules a runnable
 * every tick on the inherited plugin reference. Each tick the runnable redraws the strands up to
 * the current progress and adds timed extras. Once the tick counter reaches the duration, it
 * spawns a finale and cancels itself. The effect stays anchored at the location read when the
 * method was called, since that location is only changed through clones.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class MagicDustAnimation extends AnimationBase {

    @Override
    public void onVanish(Player player) {
        Location center = player.getLocation();
        player.getWorld().playSound(center, Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1.0f, 1.2f);
        player.getWorld().playSound(center, Sound.BLOCK_BEACON_POWER_SELECT, 0.5f, 1.8f);

        new BukkitRunnable() {
            int tick = 0;
            final int duration = 35;
            final double radius = 1.0;
            final double height = 3.0;

            @Override
            public void run() {
                // Draws on ticks 0 to 34, then runs the finale on tick 35. The return skips the
                // increment, so the finale happens once.
                if (tick >= duration) {
                    for (int i = 0; i < 50; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double r = Math.random() * 1.5;
                        double y = Math.random() * 2;
                        center.getWorld().spawnParticle(Particle.END_ROD,
                                center.clone().add(Math.cos(angle) * r, y + 0.5, Math.sin(angle) * r),
                                1, 0, 0.1, 0, 0.05);
                    }
                    player.getWorld().playSound(center, Sound.BLOCK_AMETHYST_BLOCK_CHIME, 1f, 1.5f);
                    cancel();
                    return;
                }

                double progress = tick / (double) duration;

                for (int strand = 0; strand < 2; strand++) {
                    double strandOffset = strand * Math.PI;
                    // Each tick redraws each strand from its base up to the current progress,
                    // sampling t every 0.02. Only about 30 percent of the samples appear, so the
                    // helix flickers. At tick 17, progress is about 0.486, giving about 25 samples
                    // per strand. The tick term rotates the whole helix a little every run.
                    for (double t = 0; t < progress; t += 0.02) {
                        double angle = t * Math.PI * 6 + strandOffset + tick * 0.1;
                        double y = t * height;
                        // The radius narrows from 1.0 at the base to 0.7 at the top, and the
                        // height reaches 3.0 at t = 1.
                        double currentRadius = radius * (1 - t * 0.3);
                        double x = Math.cos(angle) * currentRadius;
                        double z = Math.sin(angle) * currentRadius;

                        Particle.DustOptions dust;
                        if (strand == 0) {
                            dust = new Particle.DustOptions(Color.fromRGB(255, 215, 0), 1.2f);
                        } else {
                            dust = new Particle.DustOptions(Color.fromRGB(138, 43, 226), 1.2f);
                        }

                        if (Math.random() < 0.3) {
                            center.getWorld().spawnParticle(Particle.DUST,
                                    center.clone().add(x, y, z),
                                    1, 0, 0, 0, 0, dust);
                        }
                    }
                }

                if (tick % 4 == 0) {
                    // Every fourth tick a bar of END_ROD points joins the two strands at 90
                    // percent of the current progress. The second end is half a turn from the
                    // first, so the bar crosses the spiral's axis.
                    double connectorProgress = progress * 0.9;
                    double connectorY = connectorProgress * height;
                    double angle1 = connectorProgress * Math.PI * 6 + tick * 0.1;
                    double angle2 = angle1 + Math.PI;
                    double x1 = Math.cos(angle1) * radius * (1 - connectorProgress * 0.3);
                    double z1 = Math.sin(angle1) * radius * (1 - connectorProgress * 0.3);
                    double x2 = Math.cos(angle2) * radius * (1 - connectorProgress * 0.3);
                    double z2 = Math.sin(angle2) * radius * (1 - connectorProgress * 0.3);

                    for (double t = 0; t <= 1; t += 0.2) {
                        double lx = x1 + (x2 - x1) * t;
                        double lz = z1 + (z2 - z1) * t;
                        center.getWorld().spawnParticle(Particle.END_ROD,
                                center.clone().add(lx, connectorY, lz),
                                1, 0, 0, 0, 0);
                    }
                }

                if (tick % 2 == 0) {
                    for (int i = 0; i < 3; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double r = 0.3 + Math.random() * 0.5;
                        // Enchant glyphs appear just above the helix's current top, 0.3 to 0.8 out
                        // from the axis.
                        double y = progress * height + Math.random() * 0.5;
                        center.getWorld().spawnParticle(Particle.ENCHANT,
                                center.clone().add(Math.cos(angle) * r, y, Math.sin(angle) * r),
                                1, 0, -0.1, 0, 0);
                    }
                }

                if (tick % 8 == 0) {
                    player.getWorld().playSound(center, Sound.BLOCK_AMETHYST_BLOCK_STEP, 0.3f,
                            1.5f + (float) (Math.random() * 0.5));
                }

                tick++;
            }
        }.runTaskTimer(plugin, 0, 1);
    }

    @Override
    public void onUnvanish(Player player) {
        Location center = player.getLocation();
        player.getWorld().playSound(center, Sound.BLOCK_AMETHYST_BLOCK_RESONATE, 1.0f, 1.0f);
        player.getWorld().playSound(center, Sound.BLOCK_ENCHANTMENT_TABLE_USE, 0.8f, 0.8f);

        new BukkitRunnable() {
            int tick = 0;
            final int duration = 25;

            @Override
            public void run() {
                // The finale comes on tick 25, after 25 drawing ticks.
                if (tick >= duration) {
                    center.getWorld().spawnParticle(Particle.ENCHANT,
                            center.clone().add(0, 1, 0), 30, 0.5, 0.5, 0.5, 0.5);
                    cancel();
                    return;
                }

                double progress = tick / (double) duration;

                for (int strand = 0; strand < 2; strand++) {
                    double strandOffset = strand * Math.PI;
                    for (double t = 0; t < progress; t += 0.03) {
                        // This spiral turns the other way, since the tick term is subtracted. It
                        // starts at a height of 2.5 and widens from 0.5 to 2.0 as it descends. It
                        // is sampled every 0.03 of t and shows about 40 percent of the points.
                        double angle = t * Math.PI * 4 + strandOffset - tick * 0.15;
                        double y = (1 - t) * 2.5;
                        double currentRadius = 0.5 + t * 1.5;
                        double x = Math.cos(angle) * currentRadius;
                        double z = Math.sin(angle) * currentRadius;

                        Particle.DustOptions dust;
                        if (strand == 0) {
                            dust = new Particle.DustOptions(Color.fromRGB(255, 215, 0), 1.0f);
                        } else {
                            dust = new Particle.DustOptions(Color.fromRGB(138, 43, 226), 1.0f);
                        }

                        if (Math.random() < 0.4) {
                            center.getWorld().spawnParticle(Particle.DUST,
                                    center.clone().add(x, y, z),
                                    1, 0, 0, 0, 0, dust);
                        }
                    }
                }

                for (int i = 0; i < 5; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    // Five sparks per tick sit on a ring that closes from radius 2.0 at tick 0 to
                    // 0.08 at tick 24, at random heights from 0 to 2.
                    double r = 2.0 * (1 - progress);
                    double y = Math.random() * 2;
                    center.getWorld().spawnParticle(Particle.CRIT,
                            center.clone().add(Math.cos(angle) * r, y, Math.sin(angle) * r),
                            1, 0, 0, 0, 0.02);
                }

                tick++;
            }
        }.runTaskTimer(plugin, 0, 1);
    }
}
