// Part of the stand-in for Paper's API: an online player, keeping what it was sent and whom it can see.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

import standin.Text;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {

    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    private final Set<UUID> hidden = new HashSet<>();
    private final List<Component> messages = new ArrayList<>();
    private final List<Component> actionBars = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private final Inventory inventory = new Inventory(null, 36, Component.text("Inventory"));
    private InventoryView openView;
    private boolean online = true;

    public Player(String name, UUID uuid, Location location, boolean op, Collection<String> permissions) {
        super(location, uuid);
        this.name = name;
        this.op = op;
        this.permissions = new LinkedHashSet<>(permissions);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // An op passes every check here, even for a node listed with '-'; on a server a node set
        // false denies ops too.
        return op || permissions.contains(permission);
    }

    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Set<PermissionAttachmentInfo> infos = new LinkedHashSet<>();
        for (String permission : permissions) {
            // A leading '-' stands for a node that a permission plugin set to false.
            boolean value = !permission.startsWith("-");
            infos.add(new PermissionAttachmentInfo(value ? permission : permission.substring(1), value));
        }
        return infos;
    }

    @Override
    public void sendMessage(String message) {
        sendMessage(LegacyComponentSerializer.legacySection().deserialize(message));
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(message);
        Bukkit.getServer().print("[msg -> " + name + "] " + Text.plain(message));
    }

    public void sendActionBar(Component message) {
        actionBars.add(message);
        Bukkit.getServer().print("[actionbar -> " + name + "] " + Text.plain(message));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only the sound is kept; location, volume and pitch are ignored.
        sounds.add(sound);
        Bukkit.getServer().print("[sound -> " + name + "] " + sound);
    }

    public void hidePlayer(Plugin plugin, Player target) {
        // The plugin is ignored, so one showPlayer undoes every hide; a server keeps the target
        // hidden until each hiding plugin shows it.
        if (hidden.add(target.getUniqueId())) {
            Bukkit.getServer().print("[visibility] " + name + " can no longer see " + target.getName());
        }
    }

    public void showPlayer(Plugin plugin, Player target) {
        if (hidden.remove(target.getUniqueId())) {
            Bukkit.getServer().print("[visibility] " + name + " can see " + target.getName() + " again");
        }
    }

    public boolean canSee(Player target) {
        return !hidden.contains(target.getUniqueId());
    }

    /** Closes what is open first, firing its close event with reason OPEN_NEW. */
    public InventoryView openInventory(Inventory top) {
        closeInventory(InventoryCloseEvent.Reason.OPEN_NEW);
        openView = new InventoryView(top, inventory, this);
        Bukkit.getServer().print("[inventory -> " + name + "] " + Text.plain(top.title()));
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            // Items with a blank name are the background panes, left out to keep the listing short.
            if (item != null && !Text.plain(item.getItemMeta().displayName()).isBlank()) {
                Bukkit.getServer().print("  " + slot + " " + Text.describe(item));
            }
        }
        return openView;
    }

    public void closeInventory() {
        closeInventory(InventoryCloseEvent.Reason.PLUGIN);
    }

    public void closeInventory(InventoryCloseEvent.Reason reason) {
        if (openView == null) {
            return;
        }
        InventoryView closing = openView;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing, reason));
        if (openView == closing) {
            openView = null;
        }
        if (reason != InventoryCloseEvent.Reason.OPEN_NEW) {
            Bukkit.getServer().print("[inventory -> " + name + "] closed");
        }
    }

    /** The open menu, or a view of the player's own inventory when none is open. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new InventoryView(inventory, inventory, this);
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    /** Stand-in only: the host marks a player who quit. */
    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    /** Stand-in only: every chat message the player got. */
    public List<Component> getReceivedMessages() {
        return messages;
    }

    /** Stand-in only: every action bar the player got. */
    public List<Component> getReceivedActionBars() {
        return actionBars;
    }

    /** Stand-in only: every sound played to this player alone. */
    public List<Sound> getReceivedSounds() {
        return sounds;
    }
}
