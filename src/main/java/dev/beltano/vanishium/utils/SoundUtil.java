package dev.beltano.vanishium.utils;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;

/**
 * Resolves sound names from config like {@code entity.arrow.hit_player},
 * {@code ENTITY_ARROW_HIT_PLAYER}, or a full {@link NamespacedKey}.
 */
public final class SoundUtil {

    private SoundUtil() {
    }

    /** Returns the sound, or {@code null} if {@code name} is empty or cannot be resolved. */
    public static Sound resolve(String name) {
        if (name == null || name.isEmpty())
            return null;

        String trimmed = name.trim();

        // Registry path: "entity.arrow.hit_player", "minecraft:entity.player.attack.crit"
        if (trimmed.contains(":") || trimmed.contains(".")) {
            NamespacedKey key = trimmed.contains(":")
                    ? NamespacedKey.fromString(trimmed.toLowerCase())
                    : NamespacedKey.minecraft(trimmed.toLowerCase());
            // fromString returns null for a malformed key, in which case the enum lookup below is
            // tried.
            if (key != null) {
                Sound fromRegistry = Registry.SOUNDS.get(key);
                if (fromRegistry != null)
                    return fromRegistry;
            }
        }

        // Legacy enum path: "ENTITY_ARROW_HIT_PLAYER"
        try {
            // Reflection instead of Sound.valueOf, so the lookup works whether Sound is an enum or
            // an interface with static fields; a non-Sound field yields null.
            Object value = Sound.class.getField(trimmed.toUpperCase()).get(null);
            return value instanceof Sound s ? s : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
