// Part of the stand-in for Paper's API: the vibrations that sculk sensors and shriekers receive.
package org.bukkit;

public final class GameEvent {

    public static final GameEvent STEP = new GameEvent("step");
    public static final GameEvent BLOCK_OPEN = new GameEvent("block_open");

    private final NamespacedKey key;

    private GameEvent(String key) {
        this.key = NamespacedKey.minecraft(key);
    }

    public NamespacedKey getKey() {
        return key;
    }
}
