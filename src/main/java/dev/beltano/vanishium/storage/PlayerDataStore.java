/*
 * Storage backend contract for loading, saving and closing per-UUID player data by name.
 */
package dev.beltano.vanishium.storage;

import dev.beltano.vanishium.data.PlayerData;

import java.util.UUID;

public interface PlayerDataStore {

    void init() throws Exception;

    PlayerData load(UUID uuid);

    void save(UUID uuid, PlayerData data);

    void close();

    String name();
}
