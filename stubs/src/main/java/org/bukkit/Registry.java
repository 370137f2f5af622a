// Part of the stand-in for Paper's API: lookups of sounds and enchantments by their key.
package org.bukkit;

import java.util.function.Function;

import org.bukkit.enchantments.Enchantment;

public final class Registry<T> {

    /** A sound key such as entity.arrow.hit_player names the constant ENTITY_ARROW_HIT_PLAYER. */
    public static final Registry<Sound> SOUNDS = new Registry<>(key -> {
        String name = key.getKey().toUpperCase().replace('.', '_');
        for (Sound sound : Sound.values()) {
            if (sound.name().equals(name)) {
                return sound;
            }
        }
        return null;
    });

    public static final Registry<Enchantment> ENCHANTMENT = new Registry<>(Enchantment::byKey);

    private final Function<NamespacedKey, T> lookup;

    private Registry(Function<NamespacedKey, T> lookup) {
        this.lookup = lookup;
    }

    /** Only the minecraft namespace holds anything here. */
    public T get(NamespacedKey key) {
        return NamespacedKey.MINECRAFT.equals(key.getNamespace()) ? lookup.apply(key) : null;
    }
}
