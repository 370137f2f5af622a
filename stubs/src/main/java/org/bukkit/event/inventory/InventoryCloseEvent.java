// Part of the stand-in for Paper's API: a player leaves an inventory, with the reason.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Reason lists only four of Paper's close reasons.
 */
public class InventoryCloseEvent extends Event {

    public enum Reason { PLAYER, PLUGIN, OPEN_NEW, DISCONNECT }

    private final InventoryView view;
    private final Reason reason;

    public InventoryCloseEvent(InventoryView view, Reason reason) {
        this.view = view;
        this.reason = reason;
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public HumanEntity getPlayer() {
        return view.getPlayer();
    }

    public Reason getReason() {
        return reason;
    }
}
