/*
 * Builds three chest menus (main, options and animations) from the plugin config, and maps clicks
 * in those menus back to vanish settings. Each open method first flags the player's current menu
 * on the inventory listener, then fills every slot with a background pane, and then overwrites the
 * configured slots with buttons. Each click handler reads the same config keys with the same
 * default slots as the matching open method, so a button's position and its action stay in step
 * only while both sides use identical keys and defaults. After a change, a menu is rebuilt on the
 * next server tick through the scheduler, so it shows the new state.
 */
package dev.beltano.vanishium.gui;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.managers.VanishManager;
import dev.beltano.vanishium.utils.MessageUtils;
import dev.beltano.vanishium.utils.SoundUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class VanishGuiManager {

    private final VanishIUM plugin;
    /**
     * Taken from the plugin once in the constructor, so the plugin's vanish manager must already
     * exist when this class is built.
     */
    private final VanishManager vanishManager;

    public VanishGuiManager(VanishIUM plugin) {
        this.plugin = plugin;
        this.vanishManager = plugin.getVanishManager();
    }

    public void openVanishGui(Player player) {
        FileConfiguration config = plugin.getConfig();
        // rows * 9 gives the slot count; with the default 6 rows that is 54 slots, the only size
        // here that holds the default close slot 49.
        int rows = config.getInt("gui.rows", 6);

        Inventory gui = Bukkit.createInventory(null, rows * 9, MessageUtils.getComponent("gui.main-title"));

        // Set before the inventory opens, so the listener already knows which menu the player is
        // in when clicks arrive.
        plugin.getVanishInventoryListener().setPlayerInMainMenu(player, true);

        // The filler is placed first, and each setItem call below replaces one pane with a button.
        fillBackground(gui);

        // Slot keys and defaults here must match handleMainGuiClick, which compares clicked slots
        // against the same keys.
        int toggleSlot = config.getInt("gui.main-slots.toggle", 13);
        boolean isVanished = vanishManager.isVanished(player);
        // The lever glows only while the player is vanished, so the menu shows the state it had
        // when it was built.
        ItemStack toggleItem = createToggleItem(isVanished);
        gui.setItem(toggleSlot, toggleItem);

        int optionsSlot = config.getInt("gui.main-slots.options", 29);
        ItemStack optionsItem = createItem(Material.COMPASS,
            MessageUtils.get("gui.main.options.name"),
            MessageUtils.getList("gui.main.options.lore"));
        gui.setItem(optionsSlot, optionsItem);

        int animationsSlot = config.getInt("gui.main-slots.animations", 33);
        ItemStack animationsItem = createItem(Material.FIREWORK_STAR,
            MessageUtils.get("gui.main.animations.name"),
            MessageUtils.getList("gui.main.animations.lore"));
        gui.setItem(animationsSlot, animationsItem);

        int closeSlot = config.getInt("gui.main-slots.close", 49);
        ItemStack closeItem = createItem(Material.BARRIER,
            MessageUtils.get("gui.close.name"),
            MessageUtils.getList("gui.close.lore"));
        gui.setItem(closeSlot, closeItem);

        playSound(player, "open");

        player.openInventory(gui);
    }

    public void openOptionsGui(Player player) {
        FileConfiguration config = plugin.getConfig();
        int rows = config.getInt("gui.rows", 6);
        Inventory gui = Bukkit.createInventory(null, rows * 9, MessageUtils.getComponent("gui.options-title"));

        // Flagged as the options menu before building, in the same way the main menu is flagged.
        plugin.getVanishInventoryListener().setPlayerInOptionsMenu(player, true);

        fillBackground(gui);

        // For each option, the current state picks the icon colour and glow and fills the {status}
        // placeholder in its lore through formatLore.
        boolean silentJoin = vanishManager.isSilentJoin(player);
        int silentJoinSlot = config.getInt("gui.options-slots.silentjoin", 11);
        gui.setItem(silentJoinSlot, createToggleOptionItem(
            silentJoin,
            MessageUtils.get("gui.options.silentjoin.name"),
            formatLore(MessageUtils.getList("gui.options.silentjoin.lore"), silentJoin)
        ));

        boolean silentLeave = vanishManager.isSilentLeave(player);
        int silentLeaveSlot = config.getInt("gui.options-slots.silentleave", 13);
        gui.setItem(silentLeaveSlot, createToggleOptionItem(
            silentLeave,
            MessageUtils.get("gui.options.silentleave.name"),
            formatLore(MessageUtils.getList("gui.options.silentleave.lore"), silentLeave)
        ));

        boolean fakeJoin = vanishManager.isFakeJoin(player);
        int fakeJoinSlot = config.getInt("gui.options-slots.fakejoin", 15);
        gui.setItem(fakeJoinSlot, createToggleOptionItem(
            fakeJoin,
            MessageUtils.get("gui.options.fakejoin.name"),
            formatLore(MessageUtils.getList("gui.options.fakejoin.lore"), fakeJoin)
        ));

        boolean fakeLeave = vanishManager.isFakeLeave(player);
        int fakeLeaveSlot = config.getInt("gui.options-slots.fakeleave", 29);
        gui.setItem(fakeLeaveSlot, createToggleOptionItem(
            fakeLeave,
            MessageUtils.get("gui.options.fakeleave.name"),
            formatLore(MessageUtils.getList("gui.options.fakeleave.lore"), fakeLeave)
        ));

        boolean autoVanish = vanishManager.isAutoVanish(player);
        int autoVanishSlot = config.getInt("gui.options-slots.autovanish", 31);
        gui.setItem(autoVanishSlot, createToggleOptionItem(
            autoVanish,
            MessageUtils.get("gui.options.autovanish.name"),
            formatLore(MessageUtils.getList("gui.options.autovanish.lore"), autoVanish)
        ));

        boolean pickupItems = vanishManager.canPickupItems(player);
        int pickupItemsSlot = config.getInt("gui.options-slots.pickupitems", 33);
        gui.setItem(pickupItemsSlot, createToggleOptionItem(
            pickupItems,
            MessageUtils.get("gui.options.pickupitems.name"),
            formatLore(MessageUtils.getList("gui.options.pickupitems.lore"), pickupItems)
        ));

        boolean placeBreak = vanishManager.canPlaceBreak(player);
        int placeBreakSlot = config.getInt("gui.options-slots.placebreak", 22);
        gui.setItem(placeBreakSlot, createToggleOptionItem(
            placeBreak,
            MessageUtils.get("gui.options.placebreak.name"),
            formatLore(MessageUtils.getList("gui.options.placebreak.lore"), placeBreak)
        ));

        int backSlot = config.getInt("gui.options-slots.back", 47);
        ItemStack backItem = createItem(Material.ARROW,
                MessageUtils.get("gui.main.back.name"),
                MessageUtils.getList("gui.main.back.lore"));
        gui.setItem(backSlot, backItem);

        int closeSlot = config.getInt("gui.options-slots.close", 49);
        ItemStack closeItem = createItem(Material.BARRIER,
                MessageUtils.get("gui.close.name"),
                MessageUtils.getList("gui.close.lore"));
        gui.setItem(closeSlot, closeItem);

        player.openInventory(gui);
    }

    public void openAnimationsGui(Player player) {
        FileConfiguration config = plugin.getConfig();
        int rows = config.getInt("gui.rows", 6);
        Inventory gui = Bukkit.createInventory(null, rows * 9, MessageUtils.getComponent("gui.animations-title"));

        plugin.getVanishInventoryListener().setPlayerInAnimationsMenu(player, true);

        fillBackground(gui);

        ConfigurationSection icons = config.getConfigurationSection("gui.animation-icons");
        ConfigurationSection animationData = config.getConfigurationSection("gui.animation-data");
        ConfigurationSection animationSlots = config.getConfigurationSection("gui.animation-slots");

        // If any of the three sections is missing, the player gets a message and no menu opens;
        // the listener flag set above is not cleared here.
        if (icons == null || animationData == null || animationSlots == null) {
            player.sendMessage(MessageUtils.get("gui.slots-missing"));
            return;
        }

        String selectedAnim = vanishManager.getAnimationKey(player);

        // Buttons are driven by the keys under gui.animation-icons; a key with no slot in
        // gui.animation-slots (getInt returns -1) is skipped.
        for (String anim : icons.getKeys(false)) {
            // An unknown or misspelled material name makes matchMaterial return null, and the icon
            // then falls back to STONE.
            Material material = Material.matchMaterial(icons.getString(anim, "STONE"));
            if (material == null) material = Material.STONE;

            int slot = animationSlots.getInt(anim, -1);
            if (slot == -1) continue;

            // Without a configured name, the key itself is shown in white; the key smoke, for
            // example, becomes &fsmoke.
            String displayName = animationData.getString(anim + ".name", "&f" + anim);
            // Copied into a new list so the selected marker can be appended without changing the
            // list read from the config.
            List<String> lore = new ArrayList<>(animationData.getStringList(anim + ".lore"));

            // Case-insensitive, so a stored key of Smoke still marks the icon smoke as selected;
            // getAnimationKey must not return null here.
            if (selectedAnim.equalsIgnoreCase(anim)) {
                lore.add(MessageUtils.get("gui.animation.selected"));
            }

            ItemStack item = createItem(material, displayName, lore);

            if (selectedAnim.equalsIgnoreCase(anim)) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    // The infinity enchantment only adds the item glint, and HIDE_ENCHANTS hides
                    // its tooltip line; if the registry lookup gives null, no glint appears but
                    // the flag is still set.
                    Enchantment glow = Registry.ENCHANTMENT.get(NamespacedKey.minecraft("infinity"));
                    if (glow != null) {
                        meta.addEnchant(glow, 1, true);
                    }
                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                    item.setItemMeta(meta);
                }
            }

            gui.setItem(slot, item);
        }

        // Back and close live in the same section as the animation slots, which is why
        // handleAnimationsClick skips those two keys when it looks for an animation.
        int backSlot = config.getInt("gui.animation-slots.back", 47);
        ItemStack backItem = createItem(Material.ARROW,
                MessageUtils.get("gui.main.back.name"),
                MessageUtils.getList("gui.main.back.lore"));
        gui.setItem(backSlot, backItem);

        int closeSlot = config.getInt("gui.animation-slots.close", 49);
        ItemStack closeItem = createItem(Material.BARRIER,
                MessageUtils.get("gui.close.name"),
                MessageUtils.getList("gui.close.lore"));
        gui.setItem(closeSlot, closeItem);

        player.openInventory(gui);
    }

    /**
     * Branches are tested in order and the first matching slot wins, so if two options share a
     * configured slot only the earlier one is toggled.
     */
    public void handleOptionsClick(Player player, int slot) {
        FileConfiguration config = plugin.getConfig();

        if (slot == config.getInt("gui.options-slots.silentjoin", 11)) {
            boolean silentJoin = vanishManager.isSilentJoin(player);
            vanishManager.setSilentJoin(player, !silentJoin);
            // Each toggle reads the current value, stores its negation and reports the new state;
            // for example, silent join going from false to true sends silentjoin-enabled.
            player.sendMessage(MessageUtils.get(!silentJoin ? "silentjoin-enabled" : "silentjoin-disabled"));
            playSound(player, "toggle-setting");
            // Reopening is deferred to the next tick through runTask, so the current call finishes
            // before the inventory is replaced.
            Bukkit.getScheduler().runTask(plugin, () -> openOptionsGui(player));
        } else if (slot == config.getInt("gui.options-slots.silentleave", 13)) {
            boolean silentLeave = vanishManager.isSilentLeave(player);
            vanishManager.setSilentLeave(player, !silentLeave);
            player.sendMessage(MessageUtils.get(!silentLeave ? "silentleave-enabled" : "silentleave-disabled"));
            playSound(player, "toggle-setting");
            Bukkit.getScheduler().runTask(plugin, () -> openOptionsGui(player));
        } else if (slot == config.getInt("gui.options-slots.fakejoin", 15)) {
            boolean fakeJoin = vanishManager.isFakeJoin(player);
            vanishManager.setFakeJoin(player, !fakeJoin);
            player.sendMessage(MessageUtils.get(!fakeJoin ? "fakejoin-enabled" : "fakejoin-disabled"));
            playSound(player, "toggle-setting");
            Bukkit.getScheduler().runTask(plugin, () -> openOptionsGui(player));
        } else if (slot == config.getInt("gui.options-slots.fakeleave", 29)) {
            boolean fakeLeave = vanishManager.isFakeLeave(player);
            vanishManager.setFakeLeave(player, !fakeLeave);
            player.sendMessage(MessageUtils.get(!fakeLeave ? "fakeleave-enabled" : "fakeleave-disabled"));
            playSound(player, "toggle-setting");
            Bukkit.getScheduler().runTask(plugin, () -> openOptionsGui(player));
        } else if (slot == config.getInt("gui.options-slots.autovanish", 31)) {
            boolean autoVanish = vanishManager.isAutoVanish(player);
            vanishManager.setAutoVanish(player, !autoVanish);
            player.sendMessage(MessageUtils.get(!autoVanish ? "autovanish-enabled" : "autovanish-disabled"));
            playSound(player, "toggle-setting");
            Bukkit.getScheduler().runTask(plugin, () -> openOptionsGui(player));
        } else if (slot == config.getInt("gui.options-slots.pickupitems", 33)) {
            boolean pickupItems = vanishManager.canPickupItems(player);
            vanishManager.setCanPickupItems(player, !pickupItems);
            player.sendMessage(MessageUtils.get(!pickupItems ? "pickupitems-enabled" : "pickupitems-disabled"));
            playSound(player, "toggle-setting");
            Bukkit.getScheduler().runTask(plugin, () -> openOptionsGui(player));
        } else if (slot == config.getInt("gui.options-slots.placebreak", 22)) {
            boolean placeBreak = vanishManager.canPlaceBreak(player);
            vanishManager.setCanPlaceBreak(player, !placeBreak);
            player.sendMessage(MessageUtils.get(!placeBreak ? "placebreak-enabled" : "placebreak-disabled"));
            playSound(player, "toggle-setting");
            Bukkit.getScheduler().runTask(plugin, () -> openOptionsGui(player));
        } else if (slot == config.getInt("gui.options-slots.back", 47)) {
            playSound(player, "back");
            Bukkit.getScheduler().runTask(plugin, () -> openVanishGui(player));
        } else if (slot == config.getInt("gui.options-slots.close", 49)) {
            playSound(player, "close");
            player.closeInventory();
        }
    }

    public void handleAnimationsClick(Player player, int slot) {
        FileConfiguration config = plugin.getConfig();
        ConfigurationSection animationSlots = config.getConfigurationSection("gui.animation-slots");
        if (animationSlots == null) {
            player.sendMessage(MessageUtils.get("gui.slots-missing"));
            return;
        }

        // Back and close are checked before the animation loop, so these two slots never select an
        // animation.
        if (slot == animationSlots.getInt("back", 47)) {
            playSound(player, "back");
            Bukkit.getScheduler().runTask(plugin, () -> openVanishGui(player));
            return;
        }

        if (slot == animationSlots.getInt("close", 49)) {
            playSound(player, "close");
            player.closeInventory();
            return;
        }

        // Selectable animations come from the keys of gui.animation-slots, not from
        // gui.animation-icons; the loop stops at the first key whose slot matches.
        for (String anim : animationSlots.getKeys(false)) {
            if (anim.equals("back") || anim.equals("close")) continue;

            // getInt without a default returns 0 for a missing or non-numeric value, so such a key
            // would match a click on slot 0.
            int animSlot = animationSlots.getInt(anim);
            if (slot == animSlot) {
                vanishManager.setPlayerAnimation(player, anim);
                // The {animation} placeholder receives the raw config key; for example, a click on
                // the slot listed for smoke stores and reports smoke.
                player.sendMessage(MessageUtils.get("gui.animation.changed").replace("{animation}", anim));
                playSound(player, "select-animation");
                Bukkit.getScheduler().runTask(plugin, () -> openAnimationsGui(player));
                break;
            }
        }
    }

    public void handleMainGuiClick(Player player, int slot) {
        FileConfiguration config = plugin.getConfig();

        // The branches follow the same order and defaults as the buttons placed in openVanishGui.
        if (slot == config.getInt("gui.main-slots.toggle", 13)) {
            vanishManager.toggleVanish(player);
            // isVanished is read after toggleVanish, so the message shows the new state.
            player.sendMessage(MessageUtils.get(vanishManager.isVanished(player) ? "vanish.enabled" : "vanish.disabled"));
            playSound(player, "toggle");
            Bukkit.getScheduler().runTask(plugin, () -> openVanishGui(player));
        } else if (slot == config.getInt("gui.main-slots.options", 29)) {
            playSound(player, "menu-click");
            Bukkit.getScheduler().runTask(plugin, () -> openOptionsGui(player));
        } else if (slot == config.getInt("gui.main-slots.animations", 33)) {
            playSound(player, "menu-click");
            Bukkit.getScheduler().runTask(plugin, () -> openAnimationsGui(player));
        } else if (slot == config.getInt("gui.main-slots.close", 49)) {
            playSound(player, "close");
            player.closeInventory();
        }
    }

    private void fillBackground(Inventory gui) {
        // valueOf needs the exact upper-case enum name and throws IllegalArgumentException for an
        // unknown value, so unlike the animation icons there is no fallback material.
        Material glass = Material.valueOf(plugin.getConfig().getString("gui.glass-material", "BLACK_STAINED_GLASS_PANE"));
        // A single-space name makes the panes show a blank name, and null lore leaves them without
        // any lore.
        ItemStack filler = createItem(glass, " ", null);

        for (int i = 0; i < gui.getSize(); i++) {
            gui.setItem(i, filler);
        }
    }

    /**
     * Name and lore come from fixed message keys and never change; only the glow shows whether the
     * player is vanished.
     */
    private ItemStack createToggleItem(boolean isVanished) {
        ItemStack item = new ItemStack(Material.LEVER);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.displayName(MessageUtils.getComponent("gui.toggle.name"));
            meta.lore(MessageUtils.toComponentList(MessageUtils.getList("gui.toggle.lore")));

            if (isVanished) {
                Enchantment glow = Registry.ENCHANTMENT.get(NamespacedKey.minecraft("infinity"));
                if (glow != null) {
                    meta.addEnchant(glow, 1, true);
                }
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }
            item.setItemMeta(meta);
        }
        return item;
    }

    private ItemStack createToggleOptionItem(boolean isEnabled, String name, List<String> lore) {
        // Lime dye marks an enabled option and gray dye a disabled one; enabled items also get the
        // hidden-enchant glint.
        Material material = isEnabled ? Material.LIME_DYE : Material.GRAY_DYE;
        ItemStack item = createItem(material, name, lore);

        if (isEnabled) {
            ItemMeta meta = item.getItemMeta();
            if (meta != null) {
                Enchantment glow = Registry.ENCHANTMENT.get(NamespacedKey.minecraft("infinity"));
                if (glow != null) {
                    meta.addEnchant(glow, 1, true);
                }
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                item.setItemMeta(meta);
            }
        }

        return item;
    }

    /**
     * Replaces {status} in each line with the on or off text; for example, a line of Status:
     * {status} with isEnabled true becomes Status: followed by the gui.options.status-on message.
     */
    private List<String> formatLore(List<String> lore, boolean isEnabled) {
        List<String> formattedLore = new ArrayList<>();
        String status = isEnabled ? MessageUtils.get("gui.options.status-on") : MessageUtils.get("gui.options.status-off");
        for (String line : lore) {
            formattedLore.add(line.replace("{status}", status));
        }
        return formattedLore;
    }

    /**
     * Name and lore are colour-coded strings turned into components by MessageUtils; if
     * getItemMeta returns null, the plain item is returned unchanged.
     */
    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.displayName(MessageUtils.colorizeComponent(name));
            if (lore != null) {
                meta.lore(MessageUtils.colorizeComponents(lore));
            }
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Looks up gui-sounds.<soundType>, so the type open reads gui-sounds.open; a missing or empty
     * entry, or a name that SoundUtil cannot resolve, plays nothing.
     */
    private void playSound(Player player, String soundType) {
        String soundName = plugin.getConfig().getString("gui-sounds." + soundType);
        if (soundName != null && !soundName.isEmpty()) {
            Sound sound = SoundUtil.resolve(soundName);
            if (sound != null) {
                // The sound plays at the player's own location with volume 0.5 and pitch 1.0.
                player.playSound(player.getLocation(), sound, 0.5f, 1.0f);
            }
        }
    }
}
