/*
 * Checks the features that act only while a player is vanished, by firing Bukkit events or ticking
 * the server and comparing the outcome for vanished Alice and visible Bob. Before each test both
 * players join and Alice is vanished, so tests that need her visible first unvanish her
 * themselves. Blocks are set at fixed coordinates in the test world to stand in for sensors, eggs,
 * dripleaf and plates.
 */
package dev.beltano.vanishium.features;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.beltano.vanishium.PluginTest;

import java.nio.charset.StandardCharsets;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameEvent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Powerable;
import org.bukkit.block.data.type.BigDripleaf;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockReceiveGameEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.raid.RaidTriggerEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Alice is vanished, Bob is not; each feature must act for Alice only. */
class FeaturesTest extends PluginTest {

    private Player alice;
    private Player bob;

    @BeforeEach
    void players() {
        alice = server.join("Alice", true);
        bob = server.join("Bob", false);
        plugin.getVanishManager().vanish(alice);
    }

    /**
     * Calls the event through the plugin manager so the plugin's listeners run, then reads the
     * cancel flag; an event that is not Cancellable makes the cast throw ClassCastException.
     */
    private static boolean cancelled(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        return ((Cancellable) event).isCancelled();
    }

    /**
     * Sets the type in the test world and returns the block so a test can trigger events on it.
     */
    private Block block(int x, int y, int z, Material type) {
        Block block = server.getWorld().getBlockAt(x, y, z);
        block.setType(type);
        return block;
    }

    @Test
    void sculkSensorsAndTurtleEggsIgnoreVanishedPlayers() {
        Block sensor = block(3, 64, 0, Material.SCULK_SENSOR);
        assertTrue(cancelled(new BlockReceiveGameEvent(GameEvent.STEP, sensor, alice)));
        assertFalse(cancelled(new BlockReceiveGameEvent(GameEvent.STEP, sensor, bob)));
        // A game event with a null entity must pass, so the listener cannot assume a player is the
        // source.
        assertFalse(cancelled(new BlockReceiveGameEvent(GameEvent.BLOCK_OPEN, sensor, null)));

        Block eggs = block(0, 64, 0, Material.TURTLE_EGG);
        // Only physical contact is blocked for the vanished player; a right click on the same eggs
        // still goes through.
        assertTrue(cancelled(new PlayerInteractEvent(alice, Action.PHYSICAL, eggs)));
        assertFalse(cancelled(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, eggs)));
        assertFalse(cancelled(new PlayerInteractEvent(bob, Action.PHYSICAL, eggs)));
    }

    @Test
    void silentOpenChestWaitsForProtocolLib() {
        assertNotNull(plugin.getFeatureMgr().getFeatureByClass(SilentOpenChest.class));
        // Reads captured console output for the plugin's warning text; the feature is registered
        // even though the library it needs is absent.
        assertTrue(output.toString(StandardCharsets.UTF_8).contains("ProtocolLib nie jest zainstalowany"));
    }

    @Test
    void broadcastRepeatsTheVanishedActionBar() {
        int shown = alice.getReceivedActionBars().size();
        // Over 100 ticks at least two more action bars must arrive, so the bar is resent on a
        // schedule, not shown once.
        server.tick(100);
        assertTrue(alice.getReceivedActionBars().size() >= shown + 2);
        assertEquals("You are vanished", plain(alice.getReceivedActionBars().get(shown)));
        assertEquals(0, bob.getReceivedActionBars().size());
    }

    @Test
    void nightVisionIsGivenAndTakenBack() {
        // Twenty ticks let the feature apply night vision, which must carry no particles.
        server.tick(20);
        PotionEffect effect = alice.getPotionEffect(PotionEffectType.NIGHT_VISION);
        assertFalse(effect.hasParticles());
        assertFalse(bob.hasPotionEffect(PotionEffectType.NIGHT_VISION));

        // A night vision potion of Bob's own has particles and is left alone.
        bob.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 600, 0));
        plugin.getVanishManager().unvanish(alice);
        // After unvanish the feature takes back only its own particle-free effect; Bob's potion,
        // which has particles, stays.
        server.tick(100);
        assertFalse(alice.hasPotionEffect(PotionEffectType.NIGHT_VISION));
        assertTrue(bob.hasPotionEffect(PotionEffectType.NIGHT_VISION));
    }

    @Test
    void advancementMessageIsCleared() {
        PlayerAdvancementDoneEvent hidden = new PlayerAdvancementDoneEvent(alice, Component.text("Alice did it"));
        Bukkit.getPluginManager().callEvent(hidden);
        // For the vanished player the advancement message becomes null, so nothing is broadcast.
        assertNull(hidden.message());
        PlayerAdvancementDoneEvent shown = new PlayerAdvancementDoneEvent(bob, Component.text("Bob did it"));
        Bukkit.getPluginManager().callEvent(shown);
        assertNotNull(shown.message());
    }

    @Test
    void mobsNeitherTargetNorSpawnNearVanishedPlayers() {
        // Alice is made visible first so the zombie can target her; vanishing her must then clear
        // that target.
        plugin.getVanishManager().unvanish(alice);
        Mob zombie = (Mob) server.getWorld().spawnEntity(new Location(server.getWorld(), 5, 64, 5), EntityType.ZOMBIE);
        zombie.setTarget(alice);
        plugin.getVanishManager().vanish(alice);
        assertNull(zombie.getTarget());

        assertTrue(cancelled(new EntityTargetLivingEntityEvent(zombie, alice)));
        assertFalse(cancelled(new EntityTargetLivingEntityEvent(zombie, bob)));

        // Natural spawns near the vanished player are cancelled while spawner spawns pass; a
        // zombie at x 500 is far enough away that the same natural spawn passes too.
        assertTrue(cancelled(new CreatureSpawnEvent(zombie, CreatureSpawnEvent.SpawnReason.NATURAL)));
        assertFalse(cancelled(new CreatureSpawnEvent(zombie, CreatureSpawnEvent.SpawnReason.SPAWNER)));
        Mob far = (Mob) server.getWorld().spawnEntity(new Location(server.getWorld(), 500, 64, 0), EntityType.ZOMBIE);
        assertFalse(cancelled(new CreatureSpawnEvent(far, CreatureSpawnEvent.SpawnReason.NATURAL)));
    }

    @Test
    void raidTriggerIsCancelledAndTheOmenRemoved() {
        // 1200 ticks of bad omen, one minute at 20 ticks per second.
        alice.addPotionEffect(new PotionEffect(PotionEffectType.BAD_OMEN, 1200, 0));
        // Besides cancelling the raid, the listener removes the omen and messages the player.
        assertTrue(cancelled(new RaidTriggerEvent(alice)));
        assertFalse(alice.hasPotionEffect(PotionEffectType.BAD_OMEN));
        assertEquals("Your omen was removed, so no raid starts while you are vanished.", lastMessage(alice));

        bob.addPotionEffect(new PotionEffect(PotionEffectType.BAD_OMEN, 1200, 0));
        assertFalse(cancelled(new RaidTriggerEvent(bob)));
        assertTrue(bob.hasPotionEffect(PotionEffectType.BAD_OMEN));
    }

    @Test
    void noPushTeamFollowsVanish() {
        // The name must match the team the plugin makes on the main scoreboard, or getTeam returns
        // null and the next line throws.
        Team team = Bukkit.getScoreboardManager().getMainScoreboard().getTeam("VanishIUM");
        // Collision is NEVER for members, and membership follows vanish and unvanish.
        assertEquals(Team.OptionStatus.NEVER, team.getOption(Team.Option.COLLISION_RULE));
        assertTrue(team.hasEntry("Alice"));
        assertFalse(team.hasEntry("Bob"));
        plugin.getVanishManager().unvanish(alice);
        assertFalse(team.hasEntry("Alice"));
    }

    @Test
    void dripleafAndPressurePlatesStayStill() {
        Block leaf = block(0, 64, 0, Material.BIG_DRIPLEAF);
        BigDripleaf tilted = (BigDripleaf) leaf.getBlockData();
        tilted.setTilt(BigDripleaf.Tilt.FULL);
        leaf.setBlockData(tilted);
        // The step is cancelled and the leaf is set back to no tilt at once.
        assertTrue(cancelled(new PlayerInteractEvent(alice, Action.PHYSICAL, leaf)));
        assertEquals(BigDripleaf.Tilt.NONE, ((BigDripleaf) leaf.getBlockData()).getTilt());

        // The plate at Alice's feet is switched off again on the next tick.
        Block plate = block(0, 64, 0, Material.OAK_PRESSURE_PLATE);
        Powerable pressed = (Powerable) plate.getBlockData();
        pressed.setPowered(true);
        plate.setBlockData(pressed);
        assertTrue(cancelled(new PlayerInteractEvent(alice, Action.PHYSICAL, plate)));
        // Without this tick the plate would still read as powered.
        server.tick(1);
        assertFalse(((Powerable) plate.getBlockData()).isPowered());
        // Bob stepping on the same plate is not cancelled.
        assertFalse(cancelled(new PlayerInteractEvent(bob, Action.PHYSICAL, plate)));
    }
}
