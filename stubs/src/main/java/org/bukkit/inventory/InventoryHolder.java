// Part of the stand-in for Paper's API: what owns an inventory (the plugin's menus have none).
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
