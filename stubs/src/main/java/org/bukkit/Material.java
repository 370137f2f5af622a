// Part of the stand-in for Paper's API: the block and item types that the plugin, its config and its tests name.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.BlockData;

import standin.StandInBlockData;

public enum Material {
    AIR(Form.ITEM),
    STONE(Form.SOLID),
    GRASS_BLOCK(Form.SOLID),
    DIRT(Form.SOLID),
    COBBLESTONE(Form.SOLID),
    GLASS(Form.SOLID),
    RED_STAINED_GLASS(Form.SOLID),
    BARRIER(Form.SOLID),
    CHEST(Form.SOLID),
    TRAPPED_CHEST(Form.SOLID),
    ENCHANTING_TABLE(Form.SOLID),
    COMMAND_BLOCK(Form.SOLID),
    SCULK_SENSOR(Form.SOLID),
    SCULK_SHRIEKER(Form.SOLID),
    CAMPFIRE(Form.SOLID),
    END_ROD(Form.PLAIN),
    TURTLE_EGG(Form.PLAIN),
    BIG_DRIPLEAF(Form.DRIPLEAF),
    LEVER(Form.POWERABLE),
    STONE_PRESSURE_PLATE(Form.POWERABLE),
    ACACIA_PRESSURE_PLATE(Form.POWERABLE),
    BIRCH_PRESSURE_PLATE(Form.POWERABLE),
    CRIMSON_PRESSURE_PLATE(Form.POWERABLE),
    DARK_OAK_PRESSURE_PLATE(Form.POWERABLE),
    HEAVY_WEIGHTED_PRESSURE_PLATE(Form.POWERABLE),
    JUNGLE_PRESSURE_PLATE(Form.POWERABLE),
    LIGHT_WEIGHTED_PRESSURE_PLATE(Form.POWERABLE),
    MANGROVE_PRESSURE_PLATE(Form.POWERABLE),
    OAK_PRESSURE_PLATE(Form.POWERABLE),
    POLISHED_BLACKSTONE_PRESSURE_PLATE(Form.POWERABLE),
    SPRUCE_PRESSURE_PLATE(Form.POWERABLE),
    WARPED_PRESSURE_PLATE(Form.POWERABLE),
    CHERRY_PRESSURE_PLATE(Form.POWERABLE),
    BAMBOO_PRESSURE_PLATE(Form.POWERABLE),
    TRIPWIRE(Form.POWERABLE),
    TRIPWIRE_HOOK(Form.POWERABLE),
    BLACK_STAINED_GLASS_PANE(Form.PLAIN),
    ARROW(Form.ITEM),
    COMPASS(Form.ITEM),
    FIREWORK_STAR(Form.ITEM),
    GRAY_DYE(Form.ITEM),
    LIME_DYE(Form.ITEM),
    DIAMOND(Form.ITEM),
    GLASS_BOTTLE(Form.ITEM),
    SKELETON_SKULL(Form.PLAIN),
    ENDER_PEARL(Form.ITEM),
    ENDER_EYE(Form.ITEM),
    GLOWSTONE_DUST(Form.ITEM),
    PHANTOM_MEMBRANE(Form.ITEM),
    AMETHYST_SHARD(Form.ITEM),
    BLAZE_POWDER(Form.ITEM),
    NETHER_STAR(Form.ITEM),
    FIRE_CHARGE(Form.ITEM),
    TOTEM_OF_UNDYING(Form.ITEM);

    /** What kind of block data a material has, and whether it is a solid block. */
    public enum Form { ITEM, PLAIN, SOLID, POWERABLE, DRIPLEAF }

    private final Form form;

    Material(Form form) {
        this.form = form;
    }

    public boolean isSolid() {
        return form == Form.SOLID;
    }

    /** Stand-in only: which block data class this material gets. */
    public Form getForm() {
        return form;
    }

    public BlockData createBlockData() {
        return StandInBlockData.of(this);
    }

    /** Accepts "diamond", "minecraft:diamond" or "DIAMOND"; null when there is no such material. */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT);
        if (key.startsWith("MINECRAFT:")) {
            key = key.substring("MINECRAFT:".length());
        }
        // Bukkit then also drops every other non-word character; this stub keeps them, so
        // "diamond!" gives null here.
        key = key.replaceAll("\\s+", "_");
        try {
            return valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
