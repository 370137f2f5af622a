/*
 * Plays blood-themed particle and sound effects around a player when they vanish or reappear. Each
 * method reads the player's location once and copies it. It then schedules a runnable that runs
 * every server tick. The runnable builds a spiral of red dust with drips, smoke, a spreading pool
 * and heartbeat sounds, and ends with one burst before cancelling itself. A tick counter inside
 * each runnable times every event through modulo checks. The vanish run also holds the player
 * still while the spiral builds.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class GlassShatterAnimation implements VanishAnimation {

    /**
     * Dust shades with particle sizes: the larger sizes go to the ground pool and finale ring, and
     * the 0.5 size goes to falling drops.
     */
    private static final Particle.DustOptions BLOOD_DARK = new Particle.DustOptions(Color.fromRGB(100, 0, 0), 1.5f);
    private static final Particle.DustOptions BLOOD_CRIMSON = new Particle.DustOptions(Color.fromRGB(180, 10, 10), 1.2f);
    private static final Particle.DustOptions BLOOD_BRIGHT = new Particle.DustOptions(Color.fromRGB(220, 30, 30), 1.0f);
    private static final Particle.DustOptions BLOOD_SCARLET = new Particle.DustOptions(Color.fromRGB(150, 0, 20), 0.8f);
    private static final Particle.DustOptions BLOOD_SMALL = new Particle.DustOptions(Color.fromRGB(200, 15, 15), 0.5f);
    private static final Particle.DustOptions BLOOD_MAROON = new Particle.DustOptions(Color.fromRGB(80, 0, 10), 1.8f);

    /**
     * Palette for the spirals and bursts, holding the first four shades only. Every lookup into it
     * uses an index modulo 4, so resizing the array means changing those expressions too.
     */
    private static final Particle.DustOptions[] BLOODS = {BLOOD_DARK, BLOOD_CRIMSON, BLOOD_BRIGHT, BLOOD_SCARLET};

    @Override
    public void onVanish(Player player) {
        Location loc = player.getLocation();
        World world = loc.getWorld();
        // Without a world, every particle and sound call in the task would fail, so nothing is
        // scheduled.
        if (world == null)
            return;

        new BukkitRunnable() {
            int tick = 0;
            // The start point is copied once, so the whole effect stays where the vanish began
            // even if the player later moves.
            final Location base = loc.clone();

            @Override
            public void run() {
                // One block above the feet; sounds and the finale burst come from here.
                Location center = base.clone().add(0, 1.0, 0);

                // Ticks 0 to 18 build the spiral and tick 19 is the finale below, so the task runs
                // 20 times in all.
                if (tick < 19) {
                    // Climbs from 0 to 18/19, about 0.947, so it never reaches 1 in this phase.
                    double progress = (double) tick / 19.0;

                    // From the second run on, the player's motion is reset every tick, pinning
                    // them while the spiral closes. Tick 0 leaves their motion untouched.
                    if (tick > 0) {
                        player.setVelocity(new Vector(0, 0, 0));
                    }

                    // Three strands 120 degrees apart. Each draws four points a little ahead of
                    // progress, giving a short trailing segment.
                    for (int helix = 0; helix < 3; helix++) {
                        double helixOffset = helix * (Math.PI * 2 / 3);
                        for (int p = 0; p < 4; p++) {
                            double t = progress + p * 0.015;
                            // Leading points stop at the top of the path instead of overshooting
                            // it.
                            if (t > 1.0)
                                t = 1.0;
                            // The strands make four full turns over t from 0 to 1. The radius
                            // narrows from 1.8 to 0.54 while the height rises from -0.3 to 2.2. At
                            // tick 9, t is about 0.474, giving a radius of about 1.20 and a height
                            // of about 0.88.
                            double angle = t * Math.PI * 8 + helixOffset;
                            double radius = 1.8 * (1 - t * 0.7);
                            double y = t * 2.5 - 0.3;
                            double x = Math.cos(angle) * radius;
                            double z = Math.sin(angle) * radius;

                            Location particleLoc = base.clone().add(x, y, z);
                            // Adding the tick, point and strand indices shifts the shade every
                            // tick, so colours ripple along each strand.
                            Particle.DustOptions blood = BLOODS[(tick + p + helix) % 4];
                            world.spawnParticle(Particle.DUST, particleLoc, 2, 0.02, 0.02, 0.02, 0, blood);
                        }
                    }

                    if (tick % 2 == 0) {
                        // Integer division makes the drop count grow from 3 at tick 0 to 9 at tick
                        // 18. Their horizontal spread shrinks toward 0.3 as progress rises.
                        for (int i = 0; i < 3 + tick / 3; i++) {
                            double angle = Math.random() * Math.PI * 2;
                            double dist = 0.3 + Math.random() * 1.2 * (1 - progress);
                            double y = 0.5 + Math.random() * 2.0;
                            Location dropLoc = base.clone().add(Math.cos(angle) * dist, y, Math.sin(angle) * dist);
                            world.spawnParticle(Particle.DUST, dropLoc, 1, 0,
                                    -0.15, 0, 0.05, BLOOD_SMALL);
                        }
                    }

                    if (tick % 3 == 0) {
                        for (int i = 0; i < 3; i++) {
                            double angle = Math.random() * Math.PI * 2;
                            double dist = Math.random() * 0.8;
                            // With a count of 0, Minecraft treats the offsets as a direction and
                            // the last value as speed, so each puff drifts slowly straight up.
                            world.spawnParticle(Particle.LARGE_SMOKE,
                                    base.clone().add(Math.cos(angle) * dist, 0.05, Math.sin(angle) * dist),
                                    0, 0, 0.04, 0, 0.01);
                        }
                    }

                    // From tick 6 on, on even ticks, the pool spreads with radius progress times
                    // 1.2. It reaches about 1.14 at tick 18.
                    if (tick % 2 == 0 && tick > 5) {
                        double poolRadius = progress * 1.2;
                        for (int i = 0; i < 5; i++) {
                            double angle = Math.random() * Math.PI * 2;
                            double dist = Math.random() * poolRadius;
                            world.spawnParticle(Particle.DUST,
                                    base.clone().add(Math.cos(angle) * dist, 0.02, Math.sin(angle) * dist),
                                    2, 0.04, 0, 0.04, 0, BLOOD_MAROON);
                        }
                    }

                    if (tick % 4 == 0) {
                        // Pitch rises with progress, from 0.4 at tick 0 to about 1.07 at tick 16,
                        // the last heartbeat.
                        float pitch = 0.4f + (float) progress * 0.8f;
                        world.playSound(center, Sound.ENTITY_WARDEN_HEARTBEAT, 0.9f, pitch);
                    }

                    if (tick % 5 == 0) {
                        // Squelches fall on ticks 0, 5, 10 and 15, each with a random pitch from
                        // 0.4 to 0.8.
                        world.playSound(center, Sound.BLOCK_WET_SPONGE_PLACE, 0.6f, 0.4f + (float) (Math.random() * 0.4));
                    }

                    if (tick == 10) {
                        world.playSound(center, Sound.ENTITY_ELDER_GUARDIAN_CURSE, 0.4f, 0.6f);
                    }
                }

                if (tick == 19) {
                    // Picks 80 random directions, each scaled to a length between 0.3 and 0.9.
                    // These become the spread offsets of each burst at the centre, and shades
                    // cycle through the palette.
                    for (int i = 0; i < 80; i++) {
                        double theta = Math.random() * Math.PI * 2;
                        double phi = Math.random() * Math.PI;
                        double speed = 0.3 + Math.random() * 0.6;
                        double dx = Math.sin(phi) * Math.cos(theta) * speed;
                        double dy = Math.cos(phi) * speed;
                        double dz = Math.sin(phi) * Math.sin(theta) * speed;
                        world.spawnParticle(Particle.DUST, center, 3, dx, dy, dz, 0.4, BLOODS[i % 4]);
                    }

                    // Places 24 points, 15 degrees apart, on a ground ring of radius 2.5. Each
                    // point spreads outward along its own angle.
                    for (int i = 0; i < 24; i++) {
                        double angle = i * Math.PI * 2 / 24;
                        double x = Math.cos(angle) * 2.5;
                        double z = Math.sin(angle) * 2.5;
                        world.spawnParticle(Particle.DUST, base.clone().add(x, 0.1, z),
                                4, Math.cos(angle) * 0.3, 0.05, Math.sin(angle) * 0.3, 0.15, BLOOD_DARK);
                    }

                    world.spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, center, 12, 0.4, 0.3, 0.4, 0.06);
                    world.spawnParticle(Particle.LARGE_SMOKE, center, 15, 0.6, 0.5, 0.6, 0.05);
                    world.spawnParticle(Particle.SONIC_BOOM, center, 1, 0, 0, 0, 0);

                    world.playSound(center, Sound.ENTITY_WITHER_HURT, 1.0f, 0.5f);
                    world.playSound(center, Sound.ENTITY_WARDEN_ROAR, 0.5f, 1.5f);
                    world.playSound(center, Sound.BLOCK_RESPAWN_ANCHOR_DEPLETE, 1.0f, 0.5f);

                    // Cancelling and returning before the increment means the finale runs once and
                    // the counter stays at 19.
                    cancel();
                    return;
                }
                tick++;
            }
        }.runTaskTimer(JavaPlugin.getProvidingPlugin(GlassShatterAnimation.class), 0L, 1L);
    }

    @Override
    public void onUnvanish(Player player) {
        Location loc = player.getLocation();
        World world = loc.getWorld();
        if (world == null)
            return;

        // Same layout as the vanish task, but with 25 build ticks (0 to 24), the finale on tick
        // 25, two strands and no hold on the player.
        new BukkitRunnable() {
            int tick = 0;
            final Location base = loc.clone();

            @Override
            public void run() {
                Location center = base.clone().add(0, 1.0, 0);

                if (tick < 25) {
                    double progress = (double) tick / 25.0;

                    for (int helix = 0; helix < 2; helix++) {
                        // Two strands half a turn apart, three trailing points each.
                        double helixOffset = helix * Math.PI;
                        for (int p = 0; p < 3; p++) {
                            double t = progress + p * 0.02;
                            if (t > 1.0)
                                t = 1.0;
                            // The strands make three turns. The radius bulges from 0.4 at both
                            // ends to 1.2 at t = 0.5, and the height rises from -0.5 to 2.0.
                            double angle = t * Math.PI * 6 + helixOffset;
                            double radius = 0.4 + Math.sin(t * Math.PI) * 0.8;
                            double y = t * 2.5 - 0.5;
                            double x = Math.cos(angle) * radius;
                            double z = Math.sin(angle) * radius;

                            Location particleLoc = base.clone().add(x, y, z);
                            Particle.DustOptions blood = BLOODS[(tick + p + helix) % 4];
                            world.spawnParticle(Particle.DUST, particleLoc, 3, 0.03, 0.03, 0.03, 0, blood);

                            // About 40 percent of the points also shed a small drip 0.1 below
                            // them.
                            if (Math.random() > 0.6) {
                                world.spawnParticle(Particle.DUST, particleLoc.clone().add(0, -0.10, 0),
                                        1, 0, -0.05, 0, 0, BLOOD_SMALL);
                            }
                        }
                    }

                    if (tick % 2 == 0) {
                        for (int i = 0; i < 4; i++) {
                            double angle = Math.random() * Math.PI * 2;
                            double dist = Math.random() * 0.6;
                            // A count of 0 again makes the offsets a motion direction, so the
                            // smoke rises.
                            world.spawnParticle(Particle.CAMPFIRE_COSY_SMOKE,
                                    base.clone().add(Math.cos(angle) * dist, 0.1, Math.sin(angle) * dist),
                                    0, 0, 0.03, 0, 0.01);
                        }
                    }

                    if (tick % 3 == 0) {
                        // Every third tick the pool grows with radius progress times 1.5, reaching
                        // 1.44 at tick 24. Each point is randomly dark or crimson.
                        double poolRadius = progress * 1.5;
                        for (int i = 0; i < 6; i++) {
                            double angle = Math.random() * Math.PI * 2;
                            double dist = Math.random() * poolRadius;
                            Particle.DustOptions poolBlood = Math.random() > 0.5 ? BLOOD_DARK : BLOOD_CRIMSON;
                            world.spawnParticle(Particle.DUST,
                                    base.clone().add(Math.cos(angle) * dist, 0.05, Math.sin(angle) * dist),
                                    2, 0.05, 0, 0.05, 0, poolBlood);
                        }
                    }

                    if (tick % 4 == 0) {
                        // Pitch goes from 0.3 at tick 0 to about 0.97 at tick 24.
                        float pitch = 0.3f + (float) progress * 0.7f;
                        world.playSound(center, Sound.ENTITY_WARDEN_HEARTBEAT, 0.8f, pitch);
                    }

                    if (tick % 6 == 0) {
                        world.playSound(center, Sound.BLOCK_WET_SPONGE_PLACE, 0.7f,
                                0.5f + (float) (Math.random() * 0.3));
                    }

                    if (tick == 12) {
                        world.playSound(center, Sound.ENTITY_ELDER_GUARDIAN_CURSE, 0.5f, 0.5f);
                    }
                }

                if (tick == 25) {
                    // Sixty bursts, each started 30 percent of the way along its own direction
                    // from the centre. The vertical part is scaled by 0.6, so the cloud is flatter
                    // than in the vanish finale, and there is no ring or sonic boom.
                    for (int i = 0; i < 60; i++) {
                        double theta = Math.random() * Math.PI * 2;
                        double phi = Math.random() * Math.PI;
                        double speed = 0.2 + Math.random() * 0.5;
                        double dx = Math.sin(phi) * Math.cos(theta) * speed;
                        double dy = Math.cos(phi) * speed * 0.6;
                        double dz = Math.sin(phi) * Math.sin(theta) * speed;

                        world.spawnParticle(Particle.DUST, center.clone().add(dx * 0.3, dy * 0.3, dz * 0.3),
                                4, dx, dy, dz, 0.3, BLOODS[i % 4]);
                    }

                    world.spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, center, 15, 0.5, 0.3, 0.5, 0.05);
                    world.spawnParticle(Particle.LARGE_SMOKE, center, 20, 0.4, 0.4, 0.4, 0.05);

                    world.playSound(center, Sound.ENTITY_WITHER_HURT, 1.0f, 0.5f);
                    world.playSound(center, Sound.ENTITY_WARDEN_ROAR, 0.6f, 1.5f);
                    world.playSound(center, Sound.BLOCK_RESPAWN_ANCHOR_DEPLETE, 1.2f, 0.6f);

                    // Cancelling before the increment ends the task on its 26th run.
                    cancel();
                    return;
                }
                tick++;
            }
        }.runTaskTimer(JavaPlugin.getProvidingPlugin(GlassShatterAnimation.class), 0L, 1L);
    }
}
