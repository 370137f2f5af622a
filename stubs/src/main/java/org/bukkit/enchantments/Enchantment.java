// Part of the stand-in for Paper's API: a few vanilla enchantments, found through Registry.ENCHANTMENT.
package org.bukkit.enchantments;

import java.util.List;

import org.bukkit.NamespacedKey;

public final class Enchantment {

    /**
     * Only these six keys resolve; every other vanilla key gives null here.
     */
    private static final List<Enchantment> KNOWN = List.of(
            new Enchantment("infinity", 1), new Enchantment("unbreaking", 3), new Enchantment("mending", 1),
            new Enchantment("sharpness", 5), new Enchantment("efficiency", 5), new Enchantment("protection", 4));

    private final NamespacedKey key;
    private final int maxLevel;

    private Enchantment(String key, int maxLevel) {
        this.key = NamespacedKey.minecraft(key);
        this.maxLevel = maxLevel;
    }

    /** Registry.ENCHANTMENT's lookup; null for a key that names no enchantment. */
    public static Enchantment byKey(NamespacedKey key) {
        return KNOWN.stream().filter(e -> e.key.equals(key)).findFirst().orElse(null);
    }

    public NamespacedKey getKey() {
        return key;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
}
