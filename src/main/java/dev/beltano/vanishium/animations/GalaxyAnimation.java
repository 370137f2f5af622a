/*
 * Plays a galaxy-themed vanish and unvanish effect, using the same one-block-up center and
 * self-cancelling per-tick task pattern as the other animations. Vanish runs 40 drawn ticks: four
 * coloured spiral arms grow longer while their radius shrinks, around a white core, drifting
 * nebula puffs and a slow halo ring, and it ends in a 100-particle coloured burst. Unvanish runs
 * 35 drawn ticks: 15 points spiral inward from radius 4 while a core forms in the second half and
 * nebula puffs spread outward. Both draw their colours from the shared GALAXY_COLORS palette,
 * picked at random, by position along an arm or by loop counter.
 */
package dev.beltano.vanishium.animations;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Galaxy Animation
 * Galaktyczna spirala z gwiazdami rozbłysku
 */
public class GalaxyAnimation extends AnimationBase {

    /**
     * Shared by both effects; the nebula code picks only from the first three entries.
     */
    private static final Color[] GALAXY_COLORS = {
        Color.fromRGB(138, 43, 226), // Blue violet
        Color.fromRGB(75, 0, 130),   // Indigo
        Color.fromRGB(0, 191, 255),  // Deep sky blue
        Color.fromRGB(255, 20, 147), // Deep pink
        Color.fromRGB(255, 215, 0)   // Gold
    };

    @Override
    public void onVanish(Player player) {
        // Captured once, so the task keeps drawing here even if the player moves.
        Location center = player.getLocation().add(0, 1, 0);

        // Dźwięki kosmicznego zanikania
        player.getWorld().playSound(center, Sound.BLOCK_BEACON_AMBIENT, 1.0f, 0.5f);
        player.getWorld().playSound(center, Sound.BLOCK_END_PORTAL_SPAWN, 0.4f, 1.5f);

        new BukkitRunnable() {
            int tick = 0;
            // Frames use tick 0 to 39; the run with tick 40 plays only the burst.
            final int duration = 40;

            @Override
            public void run() {
                if (tick >= duration) {
                    // Galaktyczna eksplozja
                    for (int i = 0; i < 100; i++) {
                        // Angle, elevation in [-pi/2, pi/2) and distance up to 0.5 are turned into
                        // x, y, z by the cos/sin products below, giving points inside a ball of
                        // radius 0.5.
                        double angle = Math.random() * Math.PI * 2;
                        double elevation = (Math.random() - 0.5) * Math.PI;
                        double dist = Math.random() * 0.5;
                        
                        // Math.random() is below 1, so the index always falls in 0..4.
                        Color color = GALAXY_COLORS[(int) (Math.random() * GALAXY_COLORS.length)];
                        Particle.DustOptions dust = new Particle.DustOptions(color, 1.5f);
                        
                        center.getWorld().spawnParticle(
                            Particle.DUST,
                            center.clone().add(
                                Math.cos(angle) * Math.cos(elevation) * dist,
                                Math.sin(elevation) * dist,
                                Math.sin(angle) * Math.cos(elevation) * dist
                            ),
                            1, 0, 0, 0, 0.3, dust
                        );
                    }
                    
                    player.getWorld().playSound(center, Sound.ENTITY_ENDER_DRAGON_GROWL, 0.3f, 2.0f);
                    // Cancels further runs; return skips the frame code on this final call.
                    cancel();
                    return;
                }

                // Reaches at most 39/40 = 0.975.
                double progress = (double) tick / duration;

                // Galaktyczne ramiona spiralne - 4 ramiona
                for (int arm = 0; arm < 4; arm++) {
                    // Four arms start 90 degrees apart.
                    double armOffset = (Math.PI * arm) / 2;
                    
                    // Główna spirala
                    for (double t = 0; t < progress; t += 0.02) {
                        // Składowa spiralna
                        double spiralAngle = t * Math.PI * 8 + armOffset + tick * 0.15;
                        // Radius grows along the arm with t and shrinks overall as progress rises;
                        // the loop only runs t below progress, so arms get longer each tick. At
                        // progress 0.5 the tip near t = 0.48 sits at 2.5 * 0.48 * 0.65, about
                        // 0.78.
                        double radius = 2.5 * t * (1 - progress * 0.7);
                        
                        // Wysokość punktu na ramieniu
                        double y = (t - 0.5) * 1.5;
                        
                        // Pozycja na spirali
                        double x = Math.cos(spiralAngle) * radius;
                        double z = Math.sin(spiralAngle) * radius;
                        
                        // Kolor na podstawie pozycji w spirali
                        int colorIndex = (int) ((t * 3 + arm) % GALAXY_COLORS.length);
                        // t * 3 + arm is below 6, so the modulo folds arms 2 and 3 back into the
                        // palette; arm 2 at t = 0.5 gives 3.5, index 3.
                        Color color = GALAXY_COLORS[colorIndex];
                        
                        // Rozmiar cząstki
                        float size = 1.2f * (float) (1 - t * 0.5);
                        
                        // Only about 40% of arm points get dust each tick, so arms look sparse and
                        // flicker.
                        if (Math.random() < 0.4) {
                            Particle.DustOptions dust = AnimationBase.createDust(color, size);
                            center.getWorld().spawnParticle(
                                Particle.DUST,
                                center.clone().add(x, y, z),
                                1, 0.05, 0.02, 0.05, 0, dust
                            );
                        }
                        
                        // Gwiazdy END_ROD
                        if (Math.random() < 0.05) {
                            // About one point in twenty also gets a star.
                            center.getWorld().spawnParticle(
                                Particle.END_ROD,
                                center.clone().add(x, y, z),
                                1, 0, 0, 0, 0
                            );
                        }
                    }
                }

                // Centralne jądro galaktyki
                double coreSize = 0.3 + progress * 0.3;
                // Eight points pi/4 apart turn 0.6 radians per tick at random distances up to
                // coreSize, which grows from 0.3 to about 0.59.
                for (int i = 0; i < 8; i++) {
                    double angle = tick * 0.6 + (Math.PI * i) / 4;
                    double r = Math.random() * coreSize;
                    double y = (Math.random() - 0.5) * 0.3;
                    
                    Particle.DustOptions coreDust = new Particle.DustOptions(Color.WHITE, 1.5f);
                    center.getWorld().spawnParticle(
                        Particle.DUST,
                        center.clone().add(Math.cos(angle) * r, y, Math.sin(angle) * r),
                        1, 0, 0, 0, 0, coreDust
                    );
                }

                // Mgławice i obłoki gazu
                if (tick % 2 == 0) {
                    // Every other tick, five puffs at radius 0.5 plus up to 1.5 * (1 - progress):
                    // up to 2.0 at the start, about 0.54 at the end.
                    for (int i = 0; i < 5; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double r = 0.5 + Math.random() * 1.5 * (1 - progress);
                        double y = (Math.random() - 0.5) * 1.5;
                        
                        // Index is 0, 1 or 2 only.
                        Color nebulaColor = GALAXY_COLORS[(int)(Math.random() * 3)];
                        Particle.DustOptions nebulaDust = new Particle.DustOptions(nebulaColor, 2.0f);
                        
                        center.getWorld().spawnParticle(
                            Particle.DUST,
                            center.clone().add(Math.cos(angle) * r, y, Math.sin(angle) * r),
                            1, 0.2, 0.1, 0.2, 0, nebulaDust
                        );
                    }
                }

                // Zodiac rings - cienki ring zodiaku zakręcający się
                if (tick % 3 == 0) {
                    // Every third tick, 12 points pi/6 apart form a ring shrinking from radius 2.0
                    // to about 1.03.
                    double haloRadius = 2.0 * (1 - progress * 0.5);
                    for (int i = 0; i < 12; i++) {
                        double angle = tick * 0.1 + (Math.PI * i) / 6;
                        Particle.DustOptions haloDust = new Particle.DustOptions(Color.fromRGB(100, 100, 150), 0.8f);
                        center.getWorld().spawnParticle(
                            Particle.DUST,
                            center.clone().add(Math.cos(angle) * haloRadius, 0, Math.sin(angle) * haloRadius),
                            1, 0, 0, 0, 0, haloDust
                        );
                    }
                }

                // Plays on ticks 0, 15 and 30.
                if (tick % 15 == 0) {
                    player.getWorld().playSound(center, Sound.BLOCK_BEACON_AMBIENT, 0.3f, 1.5f);
                }

                // Incremented last so the first frame uses tick 0.
                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    @Override
    public void onUnvanish(Player player) {
        Location center = player.getLocation().add(0, 1, 0);

        // Dźwięki rodzenia galaktyki
        player.getWorld().playSound(center, Sound.BLOCK_BEACON_ACTIVATE, 0.8f, 1.2f);
        player.getWorld().playSound(center, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.5f, 0.5f);

        new BukkitRunnable() {
            int tick = 0;
            // Frames use tick 0 to 34; the run with tick 35 plays only the finale.
            final int duration = 35;

            @Override
            public void run() {
                if (tick >= duration) {
                    center.getWorld().spawnParticle(Particle.END_ROD, center, 30, 0.3, 0.3, 0.3, 0.1);
                    player.getWorld().playSound(center, Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 1.8f);
                    cancel();
                    return;
                }

                // Reaches at most 34/35, about 0.971.
                double progress = (double) tick / duration;

                // Cząstki zbierające się w spiralę
                for (int i = 0; i < 15; i++) {
                    // 15 points spaced 2pi/15 apart, the whole set turning 0.15 radians per tick.
                    double angle = tick * 0.15 + (Math.PI * 2 * i) / 15;
                    double startRadius = 4.0;
                    // Shrinks from 4.0 to about 0.11 on the last frame.
                    double currentRadius = startRadius * (1 - progress);
                    
                    // Zwiększenie kąta kompresuje je bardziej zorganizowanie
                    double spiralOffset = progress * Math.PI * 3;
                    // Point 0 gets the full twist of 3pi * progress and point 14 only 1/15 of it,
                    // so the even ring shears into a spiral as it closes.
                    double adjustedAngle = angle + spiralOffset * (1 - i / 15.0);
                    
                    // Z falami
                    double y = Math.sin(progress * Math.PI + i * 0.3) * 0.8;
                    
                    double x = Math.cos(adjustedAngle) * currentRadius;
                    double z = Math.sin(adjustedAngle) * currentRadius;
                    
                    // i % 5 cycles the palette, so each colour appears three times.
                    Color color = GALAXY_COLORS[(i % GALAXY_COLORS.length)];
                    // Dust size scales with progress, from 0 on tick 0 to about 1.17 on the last
                    // frame.
                    Particle.DustOptions dust = AnimationBase.createDust(color, 1.2f * (float) progress);
                    
                    center.getWorld().spawnParticle(
                        Particle.DUST,
                        center.clone().add(x, y, z),
                        1, 0.02, 0.02, 0.02, 0, dust
                    );
                    
                    // Iskry podczas gromadzenia
                    if (currentRadius > 0.3) {
                        // Sparks sit 10% farther out and stop once the radius drops to 0.3 or
                        // below, which happens from tick 33 (radius about 0.23).
                        center.getWorld().spawnParticle(
                            Particle.END_ROD,
                            center.clone().add(x * 1.1, y, z * 1.1),
                            1, 0, 0, 0, 0
                        );
                    }
                }

                // Centralne jądro rośnie
                if (progress > 0.5) {
                    // Starts at tick 18 (18/35, about 0.51) and rescales progress 0.5..1 to 0..1,
                    // so the core radius grows to just under 0.4.
                    double coreProgress = (progress - 0.5) / 0.5;
                    double coreRadius = coreProgress * 0.4;
                    
                    for (int i = 0; i < 6; i++) {
                        // Six points pi/3 apart turn 0.5 radians per tick and all bob together by
                        // up to 0.2 in height.
                        double angle = tick * 0.5 + (Math.PI * i) / 3;
                        center.getWorld().spawnParticle(
                            Particle.END_ROD,
                            center.clone().add(
                                Math.cos(angle) * coreRadius,
                                Math.sin(tick * 0.3) * 0.2,
                                Math.sin(angle) * coreRadius
                            ),
                            1, 0, 0, 0, 0
                        );
                    }
                }

                // Mgławice powracające
                if (tick % 2 == 0) {
                    // Every other tick, three puffs at radius 0.5 plus up to 1.5 * progress, so
                    // they spread outward as the galaxy forms.
                    for (int i = 0; i < 3; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double r = 0.5 + Math.random() * progress * 1.5;
                        double y = (Math.random() - 0.5) * 1.0;
                        
                        Color nebulaColor = GALAXY_COLORS[(int)(Math.random() * 3)];
                        Particle.DustOptions nebulaDust = AnimationBase.createDust(nebulaColor, 1.5f * (float) progress);
                        
                        center.getWorld().spawnParticle(
                            Particle.DUST,
                            center.clone().add(Math.cos(angle) * r, y, Math.sin(angle) * r),
                            1, 0.1, 0.05, 0.1, 0, nebulaDust
                        );
                    }
                }

                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
}
