package dev.beltano.vanishium.features;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.managers.VanishManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Owns the feature list; features are created and initialized in the constructor, so the plugin
 * must be ready to register listeners and tasks at that point.
 */
public class FeatureMgr {
    
    private final VanishIUM plugin;
    private final List<Feature> features;
    private final VanishManager vanishManager;
    
    public FeatureMgr(VanishIUM plugin) {
        this.plugin = plugin;
        this.features = new ArrayList<>();
        this.vanishManager = plugin.getVanishManager();
        
        // Registration and initialization happen before the constructor returns, so a FeatureMgr
        // is never observed with uninitialized features.
        registerFeatures();
    }
    
    private void registerFeatures() {
        registerFeature(new NightVision(plugin));
        registerFeature(new HideAdvancementMessages(plugin));
        registerFeature(new NoMobSpawn(plugin));
        registerFeature(new NoPush(plugin));
        registerFeature(new NoRaidTrigger(plugin));
        registerFeature(new NoDripLeafTilt(plugin));
        registerFeature(new NoSculkSensorDetection(plugin));
        registerFeature(new SilentOpenChest(plugin));
        registerFeature(new NoTurtleEggBreaking(plugin));
        registerFeature(new Broadcast(plugin));
        
        // Initialize all features
        for (Feature feature : features) {
            feature.initialize();
        }
        
        plugin.getLogger().info("✅ Zarejestrowano " + features.size() + " dodatkowych funkcji vanish!");
    }
    
    /**
     * Registers a new feature with the manager
     * @param feature The feature to register
     */
    public void registerFeature(Feature feature) {
        // Appends without dedupe; registering a second instance of the same class leaves the later
        // one unreachable through class lookups, which return the first match.
        features.add(feature);
    }
    
    /**
     * Checks if a specific feature is enabled for a player
     * @param player The player to check
     * @param featureClass The class of the feature to check
     * @return true if the feature is enabled for the player
     */
    public boolean isFeatureEnabledFor(Player player, Class<? extends Feature> featureClass) {
        // Short-circuits non-vanished players before searching; unregistered classes also yield
        // false.
        if (!vanishManager.isVanished(player)) return false;
        
        for (Feature feature : features) {
            // Exact class match, so a subclass of a registered feature is not found.
            if (feature.getClass().equals(featureClass)) {
                return feature.isEnabledFor(player);
            }
        }
        
        return false;
    }
    
    /**
     * Gets a specific feature instance by its class
     * @param featureClass The class of the feature to get
     * @return The feature instance, or null if not found
     */
    public Feature getFeatureByClass(Class<? extends Feature> featureClass) {
        for (Feature feature : features) {
            if (feature.getClass().equals(featureClass)) {
                return feature;
            }
        }
        
        return null;
    }
    
    /**
     * Gets all registered features
     * @return A list of all registered features
     */
    public List<Feature> getFeatures() {
        // Defensive copy; callers can't change the registered set through the returned list.
        return new ArrayList<>(features);
    }
}
