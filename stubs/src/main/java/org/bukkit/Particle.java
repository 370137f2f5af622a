// Part of the stand-in for Paper's API: particle types, each with the data class it needs.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Particle {
    ASH, BLOCK(BlockData.class), CAMPFIRE_COSY_SMOKE, CLOUD, CRIT, DUST(DustOptions.class), ENCHANT, END_ROD,
    EXPLOSION, EXPLOSION_EMITTER, FLAME, GUST, LARGE_SMOKE, LAVA, PORTAL, REVERSE_PORTAL, SMOKE, SNOWFLAKE,
    SONIC_BOOM, SOUL, SOUL_FIRE_FLAME, SQUID_INK, SWEEP_ATTACK, TOTEM_OF_UNDYING,
    TRIAL_SPAWNER_DETECTION_OMINOUS, WAX_ON, WITCH;

    private final Class<?> dataType;

    Particle() {
        this(Void.class);
    }

    Particle(Class<?> dataType) {
        this.dataType = dataType;
    }

    public Class<?> getDataType() {
        return dataType;
    }

    public static class DustOptions {
        private final Color color;
        private final float size;

        /**
         * No null check on the colour here, unlike Bukkit, which refuses a null colour.
         */
        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }
    }
}
