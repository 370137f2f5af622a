/*
 * Each hook starts a task that runs every tick under the plugin that provides this class. A tick
 * counter picks the phase to draw on each run, and the task cancels itself at the last phase.
 * Vanish draws ticks 0 to 20 and plays its finale on tick 21; unvanish runs ticks 0 to 25.
 * drawRing, spawnSphere and drawAngelWings turn phase parameters into particle positions, and the
 * wings face the player's current yaw.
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

/**
 * Vanish effects:
 * - Player is lifted gently upward
 * - Three rotating rings shrink towards the chest
 * - Heartbeat that speeds up, followed by an explosion finale
 *
 * Unvanish effects:
 * - Expanding shell of light and gold dust
 * - Totem burst
 * - Angel wings unfold behind the player
 */
public class CelestialSingularityAnimation implements VanishAnimation {

    /**
     * One full turn in radians, used for the ring offsets and the random angles.
     */
    private static final double TAU = Math.PI * 2.0;

    private static final int RING_POINTS = 24;

    /**
     * 2π / 24, so ring points are 15 degrees apart.
     */
    private static final double RING_STEP = TAU / RING_POINTS;

    /**
     * Built once and reused by every dust spawn, with the colour and particle size fixed here.
     */
    private static final Particle.DustOptions HOLY_GOLD
            = new Particle.DustOptions(Color.fromRGB(0xFF, 0xE6, 0x50), 1.5f);
    private static final Particle.DustOptions HOLY_WHITE
            = new Particle.DustOptions(Color.fromRGB(0xFF, 0xFF, 0xDC), 1.0f);
    private static final Particle.DustOptions WING_DUST
            = new Particle.DustOptions(Color.fromRGB(0xFF, 0xFA, 0xC8), 0.8f);

    @Override
    public void onVanish(Player player) {
        // Captured at the start, so every particle goes to this world even if the player later
        // changes world.
        final World world = player.getWorld();

        new BukkitRunnable() {
            int tick = 0;

            @Override
            public void run() {

                // ── FINALE ────────────────────────────────────────
                if (tick == 21) {
                    // Reached on the 22nd run, after tick 20's increment. The location is read
                    // again so the finale follows wherever the player now is.
                    Location loc   = player.getLocation();
                    Location chest = loc.clone().add(0, 1.2, 0);

                    world.strikeLightningEffect(loc);

                    world.spawnParticle(Particle.SONIC_BOOM, chest, 1, 0, 0, 0, 0);

                    // Two shells of almost the same radius that burst outward together; see
                    // spawnSphere for how count 0 turns the offsets into motion.
                    spawnSphere(world, chest, 3.0, Particle.SOUL_FIRE_FLAME, 80, 0.15);
                    spawnSphere(world, chest, 2.8, Particle.ASH,              60, 0.10);

                    world.playSound(chest, Sound.ENTITY_DRAGON_FIREBALL_EXPLODE, 2f, 0.8f);
                    world.playSound(chest, Sound.ENTITY_WARDEN_SONIC_BOOM,        2f, 0.5f);

                    // Returning after cancel stops this run from drawing a normal frame on tick
                    // 21.
                    cancel();
                    return;
                }

                if (tick > 20) { tick++; return; }

                // Chest-height position (player eye ~1.6, chest ~1.2)
                Location current = player.getLocation();
                // Replaces the player's whole velocity on every charge-up tick, so sideways motion
                // is zeroed while a small upward push is applied.
                player.setVelocity(new Vector(0, 0.05, 0));

                Location chest = current.clone().add(0, 1.2, 0);

                // At tick 0 the radius is 2.5, and it shrinks linearly to 0 at tick 20; at tick 10
                // it is 1.25, with the rings turned 3.5 rad.
                double progress = (double) tick / 20;
                double radius   = 2.5 * (1.0 - progress);
                double rotation = tick * 0.35;

                // ── PARTICLES ─────────────────────────────────────
                // 3 rotating rings drawn each tick
                drawRing(world, chest, radius,     rotation,                  Axis.Y,
                        Particle.SQUID_INK);
                // The three rings are a third of a turn apart and lie in different planes, since
                // the Axis argument names the axis each ring circles.
                drawRing(world, chest, radius,     rotation + TAU / 3,        Axis.Z,
                        Particle.TRIAL_SPAWNER_DETECTION_OMINOUS);
                drawRing(world, chest, radius,     rotation + TAU * 2 / 3,    Axis.X,
                        Particle.SQUID_INK);

                // Inner burst every 2 ticks – use a fixed small count, not scaled
                if (tick % 2 == 0 && radius > 0.3) {
                    // A few particles at random points around the rings
                    for (int i = 0; i < 6; i++) {
                        // The scatter appears on even ticks only, at a distance of up to 0.5
                        // beyond the ring and a height within half the radius. It stops once the
                        // radius falls to 0.3 or less, from tick 18 (0.25), so the last scatter is
                        // at tick 16.
                        double angle = Math.random() * TAU;
                        double r     = radius + Math.random() * 0.5;
                        double y     = (Math.random() - 0.5) * radius;
                        world.spawnParticle(Particle.TRIAL_SPAWNER_DETECTION_OMINOUS,
                                chest.clone().add(Math.cos(angle) * r, y, Math.sin(angle) * r),
                                1, 0, 0, 0, 0);
                    }
                }

                // ── SOUNDS ────────────────────────────────────────

                // Heartbeat that speeds up as the ability charges
                int heartbeatInterval = Math.max(2, 8 - (int)(progress * 6));
                // The interval is 8 minus floor(progress * 6), giving 8 at tick 0, 5 at tick 10
                // and 3 at tick 19. A beat plays when the tick is a multiple of the current
                // interval, and its volume rises from 0.8 to about 1.47.
                if (tick % heartbeatInterval == 0) {
                    world.playSound(chest, Sound.ENTITY_WARDEN_HEARTBEAT,
                            0.8f + (float) progress * 0.7f, 1.0f);
                }

                // Conduit activation fires only at start and mid-point
                if (tick == 0)  world.playSound(chest, Sound.BLOCK_CONDUIT_ACTIVATE, 1.5f, 0.5f);
                if (tick == 10) world.playSound(chest, Sound.BLOCK_CONDUIT_ACTIVATE, 2f,   0.3f);

                tick++;
            }
        }.runTaskTimer(JavaPlugin.getProvidingPlugin(CelestialSingularityAnimation.class), 0L, 1L);
    }

    @Override
    public void onUnvanish(Player player) {
        final World world = player.getWorld();
        // Fixed at the start, so the shell and the tick 15 burst stay where unvanish began, while
        // the wings and the finale use the live location.
        final Location spawnLoc = player.getLocation();

        new BukkitRunnable() {
            int tick = 0;

            @Override
            public void run() {
                // ── PHASE 1: REFORMATION (0-15 ticks) ─────────────
                if (tick < 15) {
                    Location center = spawnLoc.clone().add(0, 1.2, 0);
                    // Spread over 15 ticks, so the shell's last frame is at tick 14 with progress
                    // about 0.93.
                    double progress = (double) tick / 15;

                    // Particle shell expands outward
                    double radius = 0.1 + progress * 1.4;
                    // The radius grows from 0.1 to about 1.41, and the particles per tick from 5
                    // to 23 at tick 14.
                    int density = 5 + (int) (progress * 20);

                    for (int i = 0; i < density; i++) {
                        // Random spherical angles; the x, y, z formulas below place each point on
                        // the shell around the chest.
                        double theta = Math.random() * TAU;
                        double phi = Math.random() * Math.PI;

                        double x = radius * Math.sin(phi) * Math.cos(theta);
                        double y = radius * Math.cos(phi);
                        double z = radius * Math.sin(phi) * Math.sin(theta);

                        Location loc = center.clone().add(x, y, z);

                        world.spawnParticle(Particle.END_ROD, loc, 1, 0, 0, 0, 0);
                        // Gold dust is added on every third point (i = 0, 3, 6, …).
                        if (i % 3 == 0) {
                            world.spawnParticle(Particle.DUST, loc, 1, 0, 0, 0, 0, HOLY_GOLD);
                        }
                    }

                    // Gentle charging sounds
                    if (tick % 3 == 0) {
                        // Plays on ticks 0, 3, 6, 9 and 12, with the pitch rising from 0.8 to
                        // 1.76.
                        float pitch = 0.8f + (float) progress * 1.2f;
                        world.playSound(center, Sound.BLOCK_AMETHYST_BLOCK_RESONATE, 1.0f, pitch);
                    }

                    if (tick % 5 == 0) {
                        // Plays on ticks 0, 5 and 10, with the pitch at 1.0, about 1.33 and about
                        // 1.67.
                        world.playSound(center, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.6f, 1.0f + (float) progress);
                    }
                }

                // ── PHASE 2: THE GATHERING (tick 15) ──────────────
                if (tick == 15) {
                    Location center = spawnLoc.clone().add(0, 1.2, 0);

                    world.spawnParticle(Particle.END_ROD, center, 80, 0, 0, 0, 0.5);
                    world.spawnParticle(Particle.DUST, center, 50, 1.5, 1.5, 1.5, 0, HOLY_WHITE);
                    world.spawnParticle(Particle.TOTEM_OF_UNDYING, center, 150, 0, 0, 0, 1.0);

                    world.playSound(center, Sound.ITEM_TOTEM_USE, 2.0f, 1.0f);
                    world.playSound(center, Sound.ENTITY_ENDER_DRAGON_DEATH, 1.5f, 2.0f);
                }

                // ── PHASE 3: ANGEL WINGS DEPLOYMENT (15-25 ticks) ─
                if (tick >= 15 && tick <= 25) {
                    // Ticks 15 to 25 map to wing frames 0 to 10, so frame 0 is drawn together with
                    // the gathering burst and frame 10 together with the finale.
                    int wingTick = tick - 15;
                    drawAngelWings(world, player, wingTick);
                }

                // ── PHASE 4: FINALE (25 ticks) ─────────────────────
                if (tick == 25) {
                    // Tick 25 draws the last wing frame above, then this dust cloud at the
                    // player's current chest height; returning skips the increment.
                    Location finalCenter = player.getLocation().add(0, 1.2, 0);
                    world.spawnParticle(Particle.DUST, finalCenter, 40, 2.0, 1.5, 2.0, 0, HOLY_WHITE);
                    cancel();
                    return;
                }

                tick++;
            }
        }.runTaskTimer(JavaPlugin.getProvidingPlugin(CelestialSingularityAnimation.class), 0L, 1L);
    }

    /**
     * Draws angel wings behind the player's body
     * Unfolds progressively over frames 0-10
     * Wings are positioned behind the chest area
     */
    private void drawAngelWings(World world, Player player, int frame) {
        Location loc = player.getLocation();

        // Calculate player's orientation
        double yawRad = Math.toRadians(loc.getYaw());

        // Direction vectors
        double forwardX = -Math.sin(yawRad);
        // Minecraft yaw gives the horizontal facing (-sin, cos); the next two lines take a
        // perpendicular to it, so at yaw 0 forward is (0, 1) and the side vector is (1, 0).
        double forwardZ = Math.cos(yawRad);
        double rightX = forwardZ;
        double rightZ = -forwardX;

        // Wing attachment point - behind the player around chest/back area
        double backX = loc.getX() - forwardX * 0.35;
        // The wing root is 0.35 blocks behind the feet position along the facing, and 1.4 blocks
        // up.
        double backZ = loc.getZ() - forwardZ * 0.35;
        double baseY = loc.getY() + 1.4;

        // Wing unfold progress (0 to 1 over 10 ticks)
        double unfoldProgress = Math.min(frame / 10.0, 1.0);

        // Wing dimensions
        double spreadAngle = Math.toRadians(20 + unfoldProgress * 50);  // 20° -> 70° spread
        // At frame 5, unfold is 0.5, giving a 45° spread and 15 rows; at frame 10 the spread is
        // 70° with 18 rows.
        double wingLength = 2.8;
        int featherRows = 12 + (int)(unfoldProgress * 6);  // More rows for fuller wings

        // Draw both wings
        for (int side = -1; side <= 1; side += 2) {
            // Draw the wing as layered feather rows
            for (int row = 0; row < featherRows; row++) {
                // There are at least 12 rows, so the divisor is never zero and t runs from exactly
                // 0 to 1.
                double t = row / (double)(featherRows - 1);  // 0 at wrist, 1 at wingtip

                // The wing shape: sweeps outward, then tapers to point at top
                double heightCurve = Math.sin(t * Math.PI * 0.85) * 0.9 - t * t * 0.4;
                // The height lift peaks mid-wing and falls back to about 0.01 at the tip
                // (sin(0.85π) * 0.9 - 0.4). Feather width is 0 at both ends and about 0.38 at t =
                // 0.5.
                double featherWidth = Math.sin(t * Math.PI) * 0.45 * (1.0 - t * 0.3);

                // Start from the back/shoulder and sweep outward
                double dist = t * wingLength;
                // side -1 and +1 mirror the same wing across the back.
                double wingAngle = side * spreadAngle;

                // The wing reaches out to the side and curves backward
                double backCurve = t * t * 0.3;  // Wings curve backward at the tips

                // Outward reach comes from the spread angle, and the backward sweep grows with t
                // squared; at t = 1 and 70°, a point sits about 2.63 to the side and 0.29 behind
                // the root.
                double localRight = Math.sin(wingAngle) * dist;
                double localForward = -Math.cos(wingAngle) * dist * backCurve;

                double wx = backX + rightX * localRight + forwardX * localForward;
                double wz = backZ + rightZ * localRight + forwardZ * localForward;
                double wy = baseY + heightCurve;

                Location featherLoc = new Location(world, wx, wy, wz);

                // Core of the feather - white wax
                world.spawnParticle(Particle.WAX_ON, featherLoc, 1, 0, 0, 0, 0);

                // Add end_rod on every other row for glow
                if (row % 2 == 0) {
                    world.spawnParticle(Particle.END_ROD, featherLoc, 1, 0.02, 0.02, 0.02, 0);
                }

                // Draw wing feather layers
                int featherDetail = (t < 0.3) ? 2 : 3;  // Fewer layers near the root

                // Roots get 2 strands and the rest get 3, evenly spaced out to featherWidth. Each
                // strand is pushed back and slightly down and drawn as two dust points 0.1 apart
                // vertically.
                for (int f = 1; f <= featherDetail; f++) {
                    double featherOffset = f * (featherWidth / featherDetail);

                    // Feather extends toward the player's back
                    double featherDirX = -forwardX * featherOffset * 0.6;
                    double featherDirZ = -forwardZ * featherOffset * 0.6;
                    double featherDirY = -featherOffset * 0.25;  // Slight downward droop

                    // Draw paired particles for individual feather strands
                    Location upperFeather = featherLoc.clone().add(featherDirX, featherDirY + 0.05, featherDirZ);
                    Location lowerFeather = featherLoc.clone().add(featherDirX, featherDirY - 0.05, featherDirZ);

                    world.spawnParticle(Particle.DUST, upperFeather, 1, 0, 0, 0, 0, WING_DUST);
                    world.spawnParticle(Particle.DUST, lowerFeather, 1, 0, 0, 0, 0, WING_DUST);
                }
            }
        }
    }

    private enum Axis { X, Y, Z }

    /**
     * Draws 24 points at i * 15° + rotation. The chosen axis is the coordinate held at 0, so the
     * ring lies in the plane perpendicular to that axis.
     */
    private void drawRing(World world, Location center, double radius,
                          double rotation, Axis axis, Particle particle) {
        for (int i = 0; i < RING_POINTS; i++) {
            double angle = i * RING_STEP + rotation;
            double cosPart = Math.cos(angle) * radius;
            double sinPart = Math.sin(angle) * radius;

            double x, y, z;
            switch (axis) {
                case X -> { x = 0;       y = cosPart;   z = sinPart;  }
                case Y -> { x = cosPart; y = 0;         z = sinPart;  }
                case Z -> { x = cosPart; y = sinPart;   z = 0;        }
                default -> { x = cosPart; y = 0;        z = sinPart;  }
            }

            world.spawnParticle(particle, center.clone().add(x, y, z), 1, 0, 0, 0, 0);
        }
    }

    /**
     * Spreads count points evenly over a sphere with the golden-angle spiral; i = 0 gives t = 0
     * and lands on the top pole (0, 1, 0). Spawning with count 0 makes Bukkit treat the offsets as
     * a direction, so each particle flies outward along its unit vector at the given speed.
     */
    private void spawnSphere(World world, Location center, double radius,
                             Particle particle, int count, double speed) {
        final double goldenAngle = Math.PI * (3.0 - Math.sqrt(5.0));

        for (int i = 0; i < count; i++) {
            double t           = (double) i / count;
            double inclination = Math.acos(1 - 2 * t);
            double azimuth     = goldenAngle * i;

            double x = Math.sin(inclination) * Math.cos(azimuth);
            double y = Math.cos(inclination);
            double z = Math.sin(inclination) * Math.sin(azimuth);

            world.spawnParticle(particle,
                    center.clone().add(x * radius, y * radius, z * radius),
                    0, x * speed, y * speed, z * speed, 1);
        }
    }
}
