/*
 * On vanish, strikes a cosmetic lightning effect, puffs large smoke and spawns eight silent bats
 * around the player. A task removes the bats 40 ticks later. On unvanish it plays lightning,
 * smaller smoke and a bat takeoff sound. The spawned bats live in a list that both the spawn step
 * and the delayed removal use.
 */
package dev.beltano.vanishium.animations;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Bat;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class DeathAnimation implements VanishAnimation {
    
    private final Random random = new Random();
    /**
     * Shared by every onVanish call on this instance. Each delayed task removes and clears
     * whatever bats are listed when it runs, including bats added by a later call.
     */
    private final List<Bat> spawnedBats = new ArrayList<>();

    @Override
    public void onVanish(Player player) {
        Location loc = player.getLocation();
        // Without a world, nothing is spawned or scheduled.
        if (loc.getWorld() == null) return;

        // 1. Huk pioruna (kosmetyczny)
        loc.getWorld().strikeLightningEffect(loc);

        // 2. Czarny dym
        loc.getWorld().spawnParticle(Particle.LARGE_SMOKE, loc, 50, 0.5, 1, 0.5, 0.05);

        // 3. Spawnuj nietoperze
        for (int i = 0; i < 8; i++) {
            // Offsets range ±1.5 horizontally and 1 to 3 blocks up.
            Location batLoc = loc.clone().add(
                (random.nextDouble() - 0.5) * 3,
                1 + random.nextDouble() * 2,
                (random.nextDouble() - 0.5) * 3
            );
            
            if (batLoc.getWorld() != null) {
                Bat bat = (Bat) batLoc.getWorld().spawnEntity(batLoc, EntityType.BAT);
                bat.setSilent(true); // Wyłącz dźwięk nietoperzy
                bat.setCustomNameVisible(false);
                spawnedBats.add(bat);
            }
        }

        // 4. Za 2 sekundy usuń nietoperze (żeby zniknęły tak samo jak gracz)
        new BukkitRunnable() {
            @Override
            public void run() {
                // Runs 40 ticks after vanish, under the plugin that loaded this class.
                for (Bat bat : spawnedBats) {
                    // Skips bats that have already died, since they need no removal.
                    if (!bat.isDead()) {
                        bat.remove();
                    }
                }
                spawnedBats.clear();
            }
        }.runTaskLater(JavaPlugin.getProvidingPlugin(getClass()), 40L);
    }

    @Override
    public void onUnvanish(Player player) {
        Location loc = player.getLocation();
        if (loc.getWorld() == null) return;

        // Piorun, dym i dźwięk nietoperza
        loc.getWorld().strikeLightningEffect(loc);
        loc.getWorld().spawnParticle(Particle.SMOKE, loc, 30, 0.3, 1, 0.3, 0.05);
        loc.getWorld().playSound(loc, Sound.ENTITY_BAT_TAKEOFF, 1f, 1f);
    }
}
