// Part of the stand-in for Paper's API: a loaded plugin, as ProtocolLib and the server see it.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {

    String getName();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    File getDataFolder();

    Server getServer();

    boolean isEnabled();
}
