package dev.beltano.vanishium.features;

import dev.beltano.vanishium.VanishIUM;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

/**
 * Disables entity pushing for vanished players by putting them in a main-scoreboard team whose
 * collision rule is NEVER.
 */
public class NoPush extends AbstractFeature implements Listener {
    
    private static final String TEAM_NAME = "VanishIUM";
    
    public NoPush(VanishIUM plugin) {
        super(plugin, "NoPush");
    }
    
    @Override
    public void initialize() {
        // Register this feature as a listener
        Bukkit.getPluginManager().registerEvents(this, plugin);
        
        // Setup the vanish team for which players will be added
        setupVanishTeam();
        
        // Add all currently vanished players to the team
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (isEnabledFor(player)) {
                disableCollisionsFor(player);
            }
        }
        
        plugin.getLogger().info("✅ Funkcja " + getName() + " została zainicjalizowana!");
    }
    
    private void setupVanishTeam() {
        try {
            ScoreboardManager manager = Bukkit.getScoreboardManager();
            if (manager == null) return;
            
            Scoreboard scoreboard = manager.getMainScoreboard();
            
            // Check if the team already exists, if so remove it and recreate
            Team team = scoreboard.getTeam(TEAM_NAME);
            if (team != null) {
                team.unregister();
            }
            
            // Create new team
            team = scoreboard.registerNewTeam(TEAM_NAME);
            
            // Attempt to set the collision rule
            try {
                team.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
                plugin.getLogger().info("✅ Pomyślnie ustawiono regułę COLLISION_RULE dla drużyny " + TEAM_NAME);
            } catch (NoSuchMethodError | NoClassDefFoundError e) {
                // For older versions that don't support COLLISION_RULE
                plugin.getLogger().warning("⚠️ Ta wersja Minecraft nie obsługuje opcji COLLISION_RULE. NoPush będzie działać w trybie ograniczonym.");
            }
        } catch (Exception e) {
            plugin.getLogger().warning("⚠️ Nie można utworzyć drużyny scoreboard: " + e.getMessage());
        }
    }
    
    /**
     * Adds a player to the vanish team to disable collisions
     * @param player The player to disable collisions for
     */
    public void disableCollisionsFor(Player player) {
        try {
            ScoreboardManager manager = Bukkit.getScoreboardManager();
            if (manager == null) return;
            
            Scoreboard scoreboard = manager.getMainScoreboard();
            Team team = scoreboard.getTeam(TEAM_NAME);
            
            // Recreates the team if something else unregistered it; setupVanishTeam also clears
            // any leftover team first.
            if (team == null) {
                // Try to recreate the team if it doesn't exist
                setupVanishTeam();
                team = scoreboard.getTeam(TEAM_NAME);
                if (team == null) return;
            }
            
            // Add the player to the team if they're not already in it
            if (!team.hasEntry(player.getName())) {
                team.addEntry(player.getName());
            }
        } catch (Exception e) {
            plugin.getLogger().warning("⚠️ Nie można dodać gracza do drużyny bez kolizji: " + e.getMessage());
        }
    }
    
    /**
     * Removes a player from the vanish team to enable collisions
     * @param player The player to enable collisions for
     */
    public void enableCollisionsFor(Player player) {
        try {
            ScoreboardManager manager = Bukkit.getScoreboardManager();
            if (manager == null) return;
            
            Scoreboard scoreboard = manager.getMainScoreboard();
            Team team = scoreboard.getTeam(TEAM_NAME);
            
            if (team != null && team.hasEntry(player.getName())) {
                team.removeEntry(player.getName());
            }
        } catch (Exception e) {
            plugin.getLogger().warning("⚠️ Nie można usunąć gracza z drużyny bez kolizji: " + e.getMessage());
        }
    }
    
    /**
     * Handle when a player joins to disable collisions if they are vanished
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event) {
        final Player player = event.getPlayer();
        
        // Schedule a delayed task to check if the player should be in the vanish team
        new BukkitRunnable() {
            @Override
            public void run() {
                if (isEnabledFor(player)) {
                    disableCollisionsFor(player);
                }
            }
        }.runTaskLater(plugin, 5L); // Run after 0.25 seconds
    }
    
    /**
     * Handle when a player quits to clean up team membership
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        final Player player = event.getPlayer();
        // Always leaves the team on quit, so membership never outlives the session; the join
        // handler re-adds vanished players.
        enableCollisionsFor(player);
    }
    
    /**
     * Handle when a player vanishes or unvanishes to update collision status
     */
    public void onVanishStatusChange(Player player, boolean vanished) {
        if (vanished) {
            disableCollisionsFor(player);
        } else {
            enableCollisionsFor(player);
        }
    }
}
