/*
 * Tracks which players are vanished in this session, hides and shows them to others by permission
 * level, and keeps each player's vanish settings in the storage cache. vanish and
 * applyVanishOnJoin mark the player, hide them from each online player whose level is lower than
 * theirs, persist the flag, update the no-push feature and clear mob targets; vanish also sends an
 * optional fake leave message and plays an animation. unvanish reverses this and shows the player
 * to everyone. Settings setters change the cached PlayerData and then queue an asynchronous save.
 */
package dev.beltano.vanishium.managers;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.animations.AnonymousAnimation;
import dev.beltano.vanishium.animations.BlinkAnimation;
import dev.beltano.vanishium.animations.CaveSoundAnimation;
import dev.beltano.vanishium.animations.CelestialSingularityAnimation;
import dev.beltano.vanishium.animations.CrystalFadeAnimation;
import dev.beltano.vanishium.animations.DeathAnimation;
import dev.beltano.vanishium.animations.DeleteEntityAnimation;
import dev.beltano.vanishium.animations.EnderFadeAnimation;
import dev.beltano.vanishium.animations.GalaxyAnimation;
import dev.beltano.vanishium.animations.GlassShatterAnimation;
import dev.beltano.vanishium.animations.LightBurstAnimation;
import dev.beltano.vanishium.animations.MagicDustAnimation;
import dev.beltano.vanishium.animations.MeteorStrikeAnimation;
import dev.beltano.vanishium.animations.NetherFlameAnimation;
import dev.beltano.vanishium.animations.PhantomVeilAnimation;
import dev.beltano.vanishium.animations.RunePortalAnimation;
import dev.beltano.vanishium.animations.SmokeAnimation;
import dev.beltano.vanishium.animations.VanishAnimation;
import dev.beltano.vanishium.data.PlayerData;
import dev.beltano.vanishium.features.NoPush;
import dev.beltano.vanishium.storage.StorageManager;
import dev.beltano.vanishium.utils.MessageUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;

public class VanishManager {

    /**
     * Session state only: these UUIDs are what isVanished checks, separate from the persisted
     * vanished flag in PlayerData.
     */
    private final Set<UUID> vanishedPlayers = new HashSet<>();

    /**
     * Keys are all lowercase, and hasAnimation and getAnimation look them up exactly as given.
     */
    private final Map<String, VanishAnimation> animations = new HashMap<>();

    /**
     * Registers 17 animations, one shared instance each, reused for every player who picks that
     * key.
     */
    public VanishManager() {
        animations.put("anonymous", new AnonymousAnimation());
        animations.put("cave", new CaveSoundAnimation());
        animations.put("death", new DeathAnimation());
        animations.put("smoke", new SmokeAnimation());
        animations.put("blink", new BlinkAnimation());
        animations.put("magicdust", new MagicDustAnimation());
        animations.put("enderfade", new EnderFadeAnimation());
        animations.put("lightburst", new LightBurstAnimation());
        animations.put("phantomveil", new PhantomVeilAnimation());
        animations.put("crystalfade", new CrystalFadeAnimation());
        animations.put("runeportal", new RunePortalAnimation());
        animations.put("netherflame", new NetherFlameAnimation());
        animations.put("galaxy", new GalaxyAnimation());
        animations.put("meteorstrike", new MeteorStrikeAnimation());
        animations.put("glassshatter", new GlassShatterAnimation());
        animations.put("deleteentity", new DeleteEntityAnimation());
        animations.put("celestial", new CelestialSingularityAnimation());
    }

    private StorageManager storage() {
        return VanishIUM.getInstance().getStorageManager();
    }

    /**
     * Never returns null: the storage cache creates default data for a UUID it does not hold yet.
     */
    private PlayerData data(Player player) {
        return storage().get(player.getUniqueId());
    }

    /**
     * Queues a save of a copy of the current data, so each setter below persists right after
     * changing the cache.
     */
    private void persist(Player player) {
        storage().saveAsync(player.getUniqueId());
    }

    /**
     * A viewer sees a target when the viewer's level is at least the target's level. For example,
     * a level 5 viewer sees a level 3 target but not a level 7 target, and two level 0 players see
     * each other. A player always sees themselves.
     */
    public boolean canSee(Player viewer, Player target) {
        if (viewer.equals(target)) return true;

        int viewerLevel = getVanishLevel(viewer);
        int targetLevel = getVanishLevel(target);

        if (viewer.hasPermission("vium.see")) {
            return viewerLevel >= targetLevel;
        }
        return viewerLevel >= targetLevel;
    }

    /**
     * Checks from 10 down to 1 and returns the first match, so the highest granted level wins: a
     * player with vium.level.3 and vium.level.7 gets 7. With no such permission the result is 0.
     */
    public int getVanishLevel(Player player) {
        for (int i = 10; i >= 1; i--) {
            if (player.hasPermission("vium.level." + i)) {
                return i;
            }
        }
        return 0;
    }
    

    public void toggleVanish(Player player) {
        if (isVanished(player)) {
            unvanish(player);
        } else {
            vanish(player);
        }
    }

    public void vanish(Player player) {
        // The UUID is added before the hiding loop so that isVanished is already true while other
        // code reacts to the change.
        vanishedPlayers.add(player.getUniqueId());
        
        for (Player other : Bukkit.getOnlinePlayers()) {
            // canSee returns true when other is the player, so the player is never hidden from
            // themselves.
            if (!canSee(other, player)) {
                other.hidePlayer(VanishIUM.getInstance(), player);
            }
        }
        
        data(player).setVanished(true);
        persist(player);
        
        // The message replaces {player} with the name and goes to every online player and to the
        // console, as a real leave message would.
        if (isFakeLeave(player)) {
            Component fakeLeaveMsg = MessageUtils.toComponent(
                MessageUtils.get("fakeleave-message").replace("{player}", player.getName())
            );
            Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(fakeLeaveMsg));
            Bukkit.getConsoleSender().sendMessage(fakeLeaveMsg);
        }
        
        getAnimation(player).onVanish(player);
        
        player.sendActionBar(MessageUtils.getComponent("vanish.actionbar-enabled"));

        // Runs after the state and persistence changes, so the no-push feature sees the player as
        // vanished.
        notifyNoPush(player, true);
        clearMobTargets(player);
    }

    private void clearMobTargets(Player player) {
        // Scans a box reaching 48 blocks out on each axis; mobs farther away keep their target.
        for (Entity entity : player.getNearbyEntities(48, 48, 48)) {
            if (entity instanceof Mob mob && player.equals(mob.getTarget())) {
                mob.setTarget(null);
            }
        }
    }

    /**
     * Does the same as vanish but sends no fake leave message and plays no animation, so a player
     * vanished on join shows no sign of arriving.
     */
    public void applyVanishOnJoin(Player player) {

        vanishedPlayers.add(player.getUniqueId());
        for (Player other : Bukkit.getOnlinePlayers()) {
            if (!canSee(other, player)) {
                other.hidePlayer(VanishIUM.getInstance(), player);
            }
        }
        data(player).setVanished(true);
        persist(player);
        player.sendActionBar(MessageUtils.getComponent("vanish.actionbar-enabled"));
        notifyNoPush(player, true);
        clearMobTargets(player);
    }

    public void unvanish(Player player) {
        vanishedPlayers.remove(player.getUniqueId());
        
        // Every online player is shown the player again, whatever their level, because showing a
        // player who is already visible changes nothing.
        for (Player other : Bukkit.getOnlinePlayers()) {
            other.showPlayer(VanishIUM.getInstance(), player);
        }
        
        data(player).setVanished(false);
        persist(player);
        
        // Sends the fake join message to all online players and the console; no animation is
        // skipped for it.
        if (isFakeJoin(player)) {
            Component fakeJoinMsg = MessageUtils.toComponent(
                MessageUtils.get("fakejoin-message").replace("{player}", player.getName())
            );
            Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(fakeJoinMsg));
            Bukkit.getConsoleSender().sendMessage(fakeJoinMsg);
        }
        
        getAnimation(player).onUnvanish(player);
        
        player.sendActionBar(MessageUtils.getComponent("vanish.actionbar-disabled"));
        

        notifyNoPush(player, false);
    }
    

    /**
     * The feature manager may not hold a NoPush instance, and then nothing is told.
     */
    private void notifyNoPush(Player player, boolean vanished) {
        NoPush noPushFeature = (NoPush) VanishIUM.getInstance().getFeatureMgr().getFeatureByClass(NoPush.class);
        if (noPushFeature != null) {
            noPushFeature.onVanishStatusChange(player, vanished);
        }
    }

    public boolean isVanished(Player player) {
        return vanishedPlayers.contains(player.getUniqueId());
    }

    /**
     * Only removes the session entry, and the persisted vanished flag stays as it was, so
     * isVanishedPersisted can still report true for the next join.
     */
    public void handleQuit(Player player) {
        vanishedPlayers.remove(player.getUniqueId());
    }

    public boolean isVanishedPersisted(Player player) {
        return data(player).isVanished();
    }

    /**
     * Returns the live set and not a copy, so changes to it change vanish state.
     */
    public Set<UUID> getVanishedPlayers() {
        return vanishedPlayers;
    }


    /**
     * The player's stored key takes precedence over the config key default-animation, which is
     * lowercased and is "cave" when unset. The stored key is looked up as it is, and an unknown
     * key gives a new CaveSoundAnimation. For example, a stored "galaxy" gives the galaxy
     * animation, while a stored null with no config value gives cave.
     */
    public VanishAnimation getAnimation(Player player) {
        String defaultKey = VanishIUM.getInstance().getConfig().getString("default-animation", "cave").toLowerCase();
        String playerKey = getPlayerAnimation(player);
        String key = playerKey != null ? playerKey : defaultKey;
        return animations.getOrDefault(key, new CaveSoundAnimation());
    }


    private String getPlayerAnimation(Player player) {
        return data(player).getAnimation();
    }

    /**
     * Returns the same choice as getAnimation but as a lowercased key, which may name an animation
     * that is not registered.
     */
    public String getAnimationKey(Player player) {
        String defaultKey = VanishIUM.getInstance().getConfig().getString("default-animation", "cave").toLowerCase();
        String playerKey = getPlayerAnimation(player);
        return playerKey != null ? playerKey.toLowerCase() : defaultKey;
    }

 
    /**
     * The key is stored as given without checking the registry; getAnimation falls back to cave
     * when it does not match.
     */
    public void setPlayerAnimation(Player player, String animationKey) {
        data(player).setAnimation(animationKey);
        persist(player);
    }


    public boolean isSilentJoin(Player player) {
        return data(player).isSilentJoin();
    }


    public boolean isSilentLeave(Player player) {
        return data(player).isSilentLeave();
    }


    public boolean isAutoVanish(Player player) {
        return data(player).isAutoVanish();
    }

    public boolean canPickupItems(Player player) {
        return data(player).isPickupItems();
    }

    public void setCanPickupItems(Player player, boolean state) {
        data(player).setPickupItems(state);
        persist(player);
    }

    public boolean canPlaceBreak(Player player) {
        return data(player).isPlaceBreak();
    }

    public void setCanPlaceBreak(Player player, boolean state) {
        data(player).setPlaceBreak(state);
        persist(player);
    }
    // ===== Setters for Player Settings (Persistent) =====
    

    public void setSilentJoin(Player player, boolean state) {
        data(player).setSilentJoin(state);
        persist(player);
    }

    public void setSilentLeave(Player player, boolean state) {
        data(player).setSilentLeave(state);
        persist(player);
    }

 
    public void setAutoVanish(Player player, boolean state) {
        data(player).setAutoVanish(state);
        persist(player);
    }

    public boolean isFakeJoin(Player player) {
        return data(player).isFakeJoin();
    }

    public boolean isFakeLeave(Player player) {
        return data(player).isFakeLeave();
    }
    
    public void setFakeJoin(Player player, boolean state) {
        data(player).setFakeJoin(state);
        persist(player);
    }
    
    public void setFakeLeave(Player player, boolean state) {
        data(player).setFakeLeave(state);
        persist(player);
    }

    /**
     * These UUID variants read through the cache, so asking about an uncached UUID adds default
     * data for it and returns false.
     */
    public boolean hasSilentJoin(UUID uuid) {
        return storage().get(uuid).isSilentJoin();
    }

    public boolean hasSilentLeave(UUID uuid) {
        return storage().get(uuid).isSilentLeave();
    }

  
    public boolean hasAutoVanish(UUID uuid) {
        return storage().get(uuid).isAutoVanish();
    }


    /**
     * Bridged players use the server's normal player class, so they are told apart by the UUID
     * the bridge gives them: its most significant half is zero and the rest holds the XUID.
     */
    public boolean isFloodgatePlayer(Player player) {
        return player.getUniqueId().getMostSignificantBits() == 0;
    }

    /**
     * Returns the map's live key view, which holds the 17 registered keys.
     */
    public Set<String> getAllAnimations() {
        return animations.keySet();
    }

    public boolean hasAnimation(String animKey) {
        return animations.containsKey(animKey);
    }
}
