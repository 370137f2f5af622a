// Part of the stand-in for Paper's API: slots of items with a title.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

public class Inventory {

    private final InventoryHolder holder;
    private final Component title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        // Keeps the caller's stack; a server stores a copy.
        items[slot] = item;
    }

    /** Stand-in only: the title given to createInventory. */
    public Component title() {
        return title;
    }
}
