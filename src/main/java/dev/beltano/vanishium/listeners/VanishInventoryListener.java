package dev.beltano.vanishium.listeners;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.gui.VanishGuiManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Routes clicks in the three menus to VanishGuiManager. The menus are told apart by the mark that
 * VanishGuiManager sets just before it opens one, not by their titles, which messages.yml may
 * change.
 */
public class VanishInventoryListener implements Listener {

    private enum Menu { MAIN, OPTIONS, ANIMATIONS }

    private final VanishIUM plugin;
    /**
     * Keyed by UUID and holding one menu per player. A plain HashMap, so it is only used from
     * event handlers on the main thread.
     */
    private final Map<UUID, Menu> openMenus = new HashMap<>();

    public VanishInventoryListener(VanishIUM plugin) {
        this.plugin = plugin;
    }

    public void setPlayerInMainMenu(Player player, boolean inMenu) {
        mark(player, Menu.MAIN, inMenu);
    }

    public void setPlayerInOptionsMenu(Player player, boolean inMenu) {
        mark(player, Menu.OPTIONS, inMenu);
    }

    public void setPlayerInAnimationsMenu(Player player, boolean inMenu) {
        mark(player, Menu.ANIMATIONS, inMenu);
    }

    /**
     * One menu at a time: a new mark replaces the old one, and unmarking clears only that menu.
     */
    private void mark(Player player, Menu menu, boolean inMenu) {
        if (inMenu) {
            openMenus.put(player.getUniqueId(), menu);
        } else {
            // The two-argument remove drops the mark only while it still names this menu. For
            // example, after MAIN then OPTIONS, unmarking MAIN leaves OPTIONS in place.
            openMenus.remove(player.getUniqueId(), menu);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        Menu menu = openMenus.get(player.getUniqueId());
        // Raw slots count the menu first. In a 27-slot menu, 0 to 26 are the menu and 27 onward
        // the player's inventory; a click outside the window gives a negative slot.
        int slot = event.getRawSlot();
        // Raw slots past the menu's size are the player's own inventory below it, left alone.
        if (menu == null || slot < 0 || slot >= event.getView().getTopInventory().getSize()) return;

        // Cancelled before the handler runs, so an item cannot be taken even when the handler
        // opens another menu.
        event.setCancelled(true);
        VanishGuiManager gui = plugin.getVanishGuiManager();
        switch (menu) {
            case MAIN -> gui.handleMainGuiClick(player, slot);
            case OPTIONS -> gui.handleOptionsClick(player, slot);
            case ANIMATIONS -> gui.handleAnimationsClick(player, slot);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // OPEN_NEW means the next menu is opening over this one and has already set its own mark.
        if (event.getReason() == InventoryCloseEvent.Reason.OPEN_NEW) return;
        // Drops whatever mark the player had, whichever menu it named.
        openMenus.remove(event.getPlayer().getUniqueId());
    }
}
