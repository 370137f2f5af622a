/*
 * Plays every registered animation on vanish and then on unvanish, and expects each to produce
 * effects, except anonymous. After each run it also expects no extra scheduled tasks and no
 * entities left in the world. A second test vanishes a player whose stored animation key has no
 * animation and expects the cave sound alone.
 */
package dev.beltano.vanishium.animations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.beltano.vanishium.PluginTest;
import dev.beltano.vanishium.managers.VanishManager;

import java.util.List;
import java.util.TreeSet;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class AnimationTest extends PluginTest {

    /** Everything an animation can leave in the world, and the sounds played to the player alone. */
    private static long effects(World world, Player player) {
        // Only the growth of this sum across one animation is compared, so effects from earlier
        // runs do no harm.
        return world.getParticleCount() + world.getSoundCount() + world.getLightningCount()
                + world.getSpawnedCount() + player.getReceivedSounds().size();
    }

    @Test
    void everyAnimationPlaysOnVanishAndUnvanishThenStops() {
        World world = server.getWorld();
        // A stone floor under the player, for the animations that throw blocks up from it.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                world.getBlockAt(x, 63, z).setType(Material.STONE);
            }
        }
        Player alice = server.join("Alice", true);
        // The baseline is counted after 20 ticks, so the plugin's own running timers are in it and
        // are not mistaken for tasks an animation left behind.
        server.tick(20);
        int runningTasks = server.getScheduler().getPendingTasks().size();
        VanishManager vanishManager = plugin.getVanishManager();

        // A TreeSet gives a fixed sorted order, so the animations run in the same order every
        // time.
        for (String key : new TreeSet<>(vanishManager.getAllAnimations())) {
            vanishManager.setPlayerAnimation(alice, key);
            // Vanish comes first, so each unvanish starts from a vanished player and the next
            // animation starts from a visible one.
            for (boolean vanish : new boolean[] {true, false}) {
                String what = key + (vanish ? " on vanish" : " on unvanish");
                long before = effects(world, alice);
                if (vanish) {
                    vanishManager.vanish(alice);
                } else {
                    vanishManager.unvanish(alice);
                }
                // 100 ticks is five seconds at 20 ticks per second, the time each animation gets
                // to finish.
                server.tick(100);
                // The anonymous animation is the one meant to show nothing.
                assertEquals(!key.equals("anonymous"), effects(world, alice) > before, what);
                // Equal counts mean every task the animation scheduled has ended.
                assertEquals(runningTasks, server.getScheduler().getPendingTasks().size(), what);
                // Blocks thrown up from the floor are entities, so any left over would fail here.
                assertEquals(List.of(), world.getEntities(), what);
            }
        }
    }

    @Test
    void unknownStoredAnimationFallsBackToTheCaveSound() {
        Player alice = server.join("Alice", true);
        // A key that the manager has no animation for.
        plugin.getVanishManager().setPlayerAnimation(alice, "fireworks");
        plugin.getVanishManager().vanish(alice);
        // The cave sound is the only sound the player receives.
        assertEquals(List.of(Sound.AMBIENT_CAVE), alice.getReceivedSounds());
    }
}
