package dev.beltano.vanishium.animations;

import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Base for animations that schedule their own BukkitRunnables. The plugin to schedule with is the
 * one that loaded this class, found the same way DeathAnimation and MeteorStrikeAnimation find it,
 * so an animation needs no constructor argument.
 */
public abstract class AnimationBase implements VanishAnimation {

    /**
     * Resolved when each subclass instance is built; building an animation from a class that no
     * plugin loaded throws.
     */
    protected final JavaPlugin plugin = JavaPlugin.getProvidingPlugin(AnimationBase.class);

    /**
     * Dust options for Particle.DUST; callers pass sizes that shrink to 0 as an effect fades.
     */
    public static Particle.DustOptions createDust(Color color, float size) {
        return new Particle.DustOptions(color, size);
    }
}
