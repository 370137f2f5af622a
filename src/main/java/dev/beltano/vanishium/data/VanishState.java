/*
 * Ties a fixed player UUID to a time in epoch milliseconds and a last animation name. The UUID
 * cannot change after construction, while the time and the name can both be overwritten.
 */
package dev.beltano.vanishium.data;

import java.util.UUID;

/**
 * Represents the current vanish state of a player.
 */
public class VanishState {

    private final UUID playerUUID;
    private long timestamp;
    private String lastAnimation;

    public VanishState(UUID playerUUID) {
        this.playerUUID = playerUUID;
        // Starts at construction time. setTimestamp can replace it later.
        this.timestamp = System.currentTimeMillis();
        // Starts as the literal "unknown" rather than null, so the getter returns null only if
        // null is set explicitly.
        this.lastAnimation = "unknown";
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLastAnimation() {
        return lastAnimation;
    }

    public void setLastAnimation(String lastAnimation) {
        this.lastAnimation = lastAnimation;
    }
}
