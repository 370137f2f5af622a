package dev.beltano.vanishium.features;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.utils.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Keeps the vanished state in view: the action bar that VanishManager shows once on vanish is sent
 * again on a timer, since the client fades an action bar after a few seconds.
 */
public class Broadcast extends AbstractFeature {

    public Broadcast(VanishIUM plugin) {
        super(plugin, "Broadcast");
    }

    @Override
    public void initialize() {
        // Runs on the main thread and is never cancelled here; it ends with the plugin. Each run
        // checks every online player again, so a toggle takes effect on the next run.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (isEnabledFor(player)) {
                    player.sendActionBar(MessageUtils.getComponent("vanish.actionbar-enabled"));
                }
            }
        }, 20L, 40L); // Every 2 seconds, before the previous action bar fades

        plugin.getLogger().info("✅ Funkcja " + getName() + " została zainicjalizowana!");
    }
}
