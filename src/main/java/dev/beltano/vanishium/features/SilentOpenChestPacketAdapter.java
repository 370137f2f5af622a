/*
 * Hides chest, barrel and shulker box sounds, and the lid animations of chests and shulker boxes,
 * from some players by using ProtocolLib packet listeners. The constructor fetches the protocol
 * manager and leaves it null if that fails. register() must be called afterwards; when the manager
 * is present it adds two outgoing-packet listeners, one for named sound effects and one for block
 * actions. Each listener cancels the packet for a receiver when at least one online vanished
 * player, other than the receiver, is one the vanish manager says the receiver cannot see. Any
 * exception while reading a packet lets that packet through unchanged.
 */
package dev.beltano.vanishium.features;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import dev.beltano.vanishium.VanishIUM;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class SilentOpenChestPacketAdapter {
    private final VanishIUM vanishPlugin;
    /**
     * Stays null when the manager cannot be obtained; register() checks this before adding any
     * listener.
     */
    private ProtocolManager protocolManager;

    public SilentOpenChestPacketAdapter(VanishIUM plugin) {
        this.vanishPlugin = plugin;
        try {
            this.protocolManager = ProtocolLibrary.getProtocolManager();
        } catch (Exception e) {
            vanishPlugin.getLogger().warning("⚠️ Nie można uzyskać dostępu do ProtocolManager. ProtocolLib może nie być zainstalowany.");
        }
    }

    public void register() {
        if (protocolManager == null) {
            vanishPlugin.getLogger().warning("⚠️ Nie można zarejestrować adaptera pakietów - ProtocolManager jest null!");
            return;
        }

        try {
            protocolManager.addPacketListener(new PacketAdapter(
                vanishPlugin,
                ListenerPriority.NORMAL,
                PacketType.Play.Server.NAMED_SOUND_EFFECT
            ) {
                @Override
                public void onPacketSending(PacketEvent event) {
                    try {
                        PacketContainer packet = event.getPacket();
                        Player receiver = event.getPlayer();
                        
                        // The packet's first string field is taken as the sound name; packets
                        // without a string field, or with a null one, are passed on as they are.
                        if (packet.getStrings().size() > 0) {
                            String soundName = packet.getStrings().read(0);
                            
                            if (soundName == null) return;
                            
                            // Matching is by substring, so a name such as block.shulker_box.open
                            // or block.shulker_box.close qualifies through the shulker_box check.
                            if (soundName.contains("block.chest.open") || 
                                soundName.contains("block.chest.close") ||
                                soundName.contains("block.shulker_box") ||
                                soundName.contains("block.barrel.open") ||
                                soundName.contains("block.barrel.close")) {
                                
                                // The first online player who is vanished, is not the receiver and
                                // is hidden from the receiver cancels the packet and ends the
                                // scan; if no such player exists the sound is delivered.
                                for (Player vanished : vanishPlugin.getServer().getOnlinePlayers()) {
                                    if (vanishPlugin.getVanishManager().isVanished(vanished) && 
                                        !receiver.equals(vanished) &&
                                        !vanishPlugin.getVanishManager().canSee(receiver, vanished)) {
                                        
                                        event.setCancelled(true);
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Packets with an unexpected layout are left untouched
                    }
                }
            });

            protocolManager.addPacketListener(new PacketAdapter(
                vanishPlugin,
                ListenerPriority.NORMAL,
                PacketType.Play.Server.BLOCK_ACTION
            ) {
                @Override
                public void onPacketSending(PacketEvent event) {
                    try {
                        PacketContainer packet = event.getPacket();
                        Player receiver = event.getPlayer();
                        
                        // At least two integer fields and one block position are required; the
                        // second integer (index 1) is read as the action id.
                        if (packet.getIntegers().size() >= 2 && packet.getBlockPositionModifier().size() > 0) {
                            int actionId = packet.getIntegers().read(1);
                            // Pistons, note blocks and bells use the same ids, so only the lid
                            // animations of chests and shulker boxes are suppressed
                            Material block = packet.getBlocks().read(0);
                            // endsWith accepts plain SHULKER_BOX and every coloured variant, for
                            // example RED_SHULKER_BOX; any other block leaves the packet alone.
                            boolean container = block == Material.CHEST || block == Material.TRAPPED_CHEST
                                || block.name().endsWith("SHULKER_BOX");

                            // Only block action ids 0 and 1 are suppressed
                            if (container && (actionId == 1 || actionId == 0)) {
                                // Same visibility rule as the sound listener: a single hidden
                                // vanished player other than the receiver is enough to cancel.
                                for (Player vanished : vanishPlugin.getServer().getOnlinePlayers()) {
                                    if (vanishPlugin.getVanishManager().isVanished(vanished) && 
                                        !receiver.equals(vanished) &&
                                        !vanishPlugin.getVanishManager().canSee(receiver, vanished)) {
                                        
                                        event.setCancelled(true);
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Packets with an unexpected layout are left untouched
                    }
                }
            });

            vanishPlugin.getLogger().info("✅ SilentOpenChestPacketAdapter zarejestrowany pomyślnie!");
            
        } catch (Throwable e) {
            vanishPlugin.getLogger().warning("⚠️ Nie można zarejestrować adaptera pakietów: " + e.getMessage());
        }
    }
}
