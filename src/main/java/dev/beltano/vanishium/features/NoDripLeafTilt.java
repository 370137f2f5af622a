/*
 * Keeps vanished players from setting off pressure plates, tripwires and big dripleaves by two
 * routes. A physical-interact handler cancels the trigger on the block stepped on. A timer runs
 * every tick and checks each vanished player's feet block and the block below. It switches any
 * powered plate or tripwire back off and levels any tilted dripleaf. Both routes read the shared
 * static PRESSURE_MATERIALS set.
 */
package dev.beltano.vanishium.features;

import dev.beltano.vanishium.VanishIUM;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Powerable;
import org.bukkit.block.data.type.BigDripleaf;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class NoDripLeafTilt extends AbstractFeature implements Listener {
    
    /**
     * Filled once in the static block below and only read afterwards. The hash lookup keeps the
     * per-tick check cheap.
     */
    private static final Set<Material> PRESSURE_MATERIALS = new HashSet<>();
    
    static {
        PRESSURE_MATERIALS.add(Material.STONE_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.ACACIA_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.BIRCH_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.CRIMSON_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.DARK_OAK_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.HEAVY_WEIGHTED_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.JUNGLE_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.LIGHT_WEIGHTED_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.MANGROVE_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.OAK_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.POLISHED_BLACKSTONE_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.SPRUCE_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.WARPED_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.CHERRY_PRESSURE_PLATE);
        PRESSURE_MATERIALS.add(Material.BAMBOO_PRESSURE_PLATE);
        // Tripwire string and hooks are included so that walking through a tripwire is blocked
        // like stepping on a plate.
        PRESSURE_MATERIALS.add(Material.TRIPWIRE);
        PRESSURE_MATERIALS.add(Material.TRIPWIRE_HOOK);
    }
    
    public NoDripLeafTilt(VanishIUM plugin) {
        super(plugin, "NoDripLeafTilt");
    }
    
    @Override
    public void initialize() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        // Schedule a task to check all players with vanish regularly
        Bukkit.getScheduler().runTaskTimer(plugin, this::checkAllPlayersPressurePlates, 1L, 1L);
        plugin.getLogger().info("✅ Funkcja " + getName() + " została zainicjalizowana!");
    }
    
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Only PHYSICAL actions, such as stepping on a block, are handled. Clicks and non-vanished
        // players pass through untouched.
        if (!isEnabledFor(player) || event.getAction() != Action.PHYSICAL) return;
        
        Block block = event.getClickedBlock();
        // getClickedBlock can be null, so bail out before reading its type.
        if (block == null) return;
        
        // Handle dripleaf
        if (block.getType() == Material.BIG_DRIPLEAF) {
            event.setCancelled(true);
            // Cancelling stops this trigger. The reset also levels a leaf that was already tilted
            // before the event.
            resetDripLeaf(block);
        }
        // Handle pressure plates and related components
        else if (PRESSURE_MATERIALS.contains(block.getType())) {
            // Plates and tripwire are only cancelled here. A plate that is already powered is
            // switched off by the per-tick task instead.
            event.setCancelled(true);
        }
    }
    
    private void checkAllPlayersPressurePlates() {
        // Check all players with vanish enabled
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!isEnabledFor(player)) continue;
            
            // Check blocks around the player
            Block playerBlock = player.getLocation().getBlock();
            // getBlock takes the block holding the player's feet. For example, feet at y 64.06 on
            // a thin plate fall in block 64, and the block below is 63.
            Block belowBlock = playerBlock.getRelative(0, -1, 0);
            
            // Check for pressure plates at player's feet level
            if (PRESSURE_MATERIALS.contains(playerBlock.getType())) {
                resetPressurePlate(playerBlock);
            }
            
            // The leaf's top is below a full block, so a player standing on it has their feet in
            // the dripleaf block itself
            if (playerBlock.getType() == Material.BIG_DRIPLEAF) {
                resetDripLeaf(playerBlock);
            }

            // Check for dripleaf below player
            if (belowBlock.getType() == Material.BIG_DRIPLEAF) {
                // Covers feet that sit just above the leaf, in the block over it.
                resetDripLeaf(belowBlock);
            }
        }
    }
    
    /**
     * Switches a Powerable block off only when it is currently powered. Blocks whose data is not
     * Powerable, or that are already unpowered, are not rewritten on each tick.
     */
    private void resetPressurePlate(Block block) {
        // Check if it's a powered variant
        BlockData blockData = block.getBlockData();
        
        // For pressure plates and similar components, we can check if they're "powered"
        if (blockData instanceof Powerable) {
            Powerable powerable = (Powerable) blockData;
            if (powerable.isPowered()) {
                powerable.setPowered(false);
                // The edited data takes effect in the world only once it is written back with
                // setBlockData.
                block.setBlockData(powerable);
            }
        }
    }
    
    /**
     * Sets a big dripleaf's tilt to NONE only when it is tilted. Other block data and already
     * level leaves are left alone, so repeated per-tick calls make no redundant writes.
     */
    private void resetDripLeaf(Block block) {
        BlockData blockData = block.getBlockData();
        
        if (blockData instanceof BigDripleaf) {
            BigDripleaf dripLeaf = (BigDripleaf) blockData;
            if (dripLeaf.getTilt() != BigDripleaf.Tilt.NONE) {
                dripLeaf.setTilt(BigDripleaf.Tilt.NONE);
                block.setBlockData(dripLeaf);
            }
        }
    }
}
