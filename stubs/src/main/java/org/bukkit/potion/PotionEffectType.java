// Part of the stand-in for Paper's API: the potion effect types the plugin names.
package org.bukkit.potion;

public final class PotionEffectType {

    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("night_vision");
    public static final PotionEffectType BAD_OMEN = new PotionEffectType("bad_omen");
    public static final PotionEffectType RAID_OMEN = new PotionEffectType("raid_omen");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
