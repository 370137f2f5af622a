package dev.beltano.vanishium.features;

import dev.beltano.vanishium.VanishIUM;

import org.bukkit.Bukkit;

/**
 * Starts SilentOpenChestPacketAdapter when ProtocolLib is loaded. The check comes before the
 * adapter is touched: without ProtocolLib its classes are missing, an error that the adapter's own
 * catch of Exception cannot catch.
 */
public class SilentOpenChest extends AbstractFeature {

    public SilentOpenChest(VanishIUM plugin) {
        super(plugin, "SilentOpenChest");
    }

    @Override
    public void initialize() {
        // Any loaded ProtocolLib passes this check; when it returns null the feature stays off and
        // nothing else happens.
        if (Bukkit.getPluginManager().getPlugin("ProtocolLib") == null) {
            plugin.getLogger().warning("⚠️ ProtocolLib nie jest zainstalowany - funkcja " + getName() + " jest wyłączona.");
            return;
        }
        // The only reference to the adapter, so its class loads only after the check above.
        new SilentOpenChestPacketAdapter(plugin).register();
        plugin.getLogger().info("✅ Funkcja " + getName() + " została zainicjalizowana!");
    }
}
