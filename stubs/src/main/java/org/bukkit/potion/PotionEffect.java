// Part of the stand-in for Paper's API: one potion effect on an entity; only its type and particles matter here.
package org.bukkit.potion;

public class PotionEffect {

    private final PotionEffectType type;
    private final boolean particles;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true, true);
    }

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles,
                        boolean icon) {
        // Unlike Paper, the duration, amplifier, ambient and icon flags are dropped.
        this.type = type;
        this.particles = particles;
    }

    public PotionEffectType getType() {
        return type;
    }

    public boolean hasParticles() {
        return particles;
    }
}
