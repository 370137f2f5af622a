// Part of the stand-in for Paper's API: what plugin.yml says about a plugin.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final List<String> authors = new ArrayList<>();
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yaml = new Yaml().load(stream);
        // Bukkit reports a missing name, main or version with its checked
        // InvalidDescriptionException; this stub throws IllegalArgumentException instead and does
        // not check which characters the name uses.
        if (yaml == null || yaml.get("name") == null || yaml.get("main") == null || yaml.get("version") == null) {
            throw new IllegalArgumentException("plugin.yml needs name, main and version");
        }
        this.name = yaml.get("name").toString();
        this.version = yaml.get("version").toString();
        this.main = yaml.get("main").toString();
        if (yaml.get("author") != null) {
            authors.add(yaml.get("author").toString());
        }
        if (yaml.get("authors") instanceof List<?> list) {
            list.forEach(author -> authors.add(author.toString()));
        }
        if (yaml.get("commands") instanceof Map<?, ?> map) {
            map.forEach((command, details) -> commands.put(command.toString(),
                    details instanceof Map<?, ?> d ? (Map<String, Object>) d : Map.of()));
        }
    }

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
