// Part of the stand-in for Paper's API: nested configuration values, with the root's defaults behind them.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final ConfigurationSection root;
    private final String path;
    /** Only the root's is read. */
    protected ConfigurationSection defaults;

    protected ConfigurationSection() {
        this.root = this;
        this.path = "";
    }

    private ConfigurationSection(ConfigurationSection root, String path) {
        this.root = root;
        this.path = path;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }

    /** The value here, else the default's. */
    public Object get(String path) {
        Object value = get(path, null);
        return value != null ? value : defaultValue(path);
    }

    /** The value here, else def; defaults are not read when def is given. */
    public Object get(String path, Object def) {
        // An empty path looks up the key "" in this stub, where Bukkit returns the section itself.
        int dot = path.indexOf('.');
        if (dot < 0) {
            Object value = values.get(path);
            return value != null ? value : def;
        }
        Object child = values.get(path.substring(0, dot));
        return child instanceof ConfigurationSection section ? section.get(path.substring(dot + 1), def) : def;
    }

    private Object defaultValue(String relative) {
        ConfigurationSection defaults = root.defaults;
        if (defaults == null) {
            return null;
        }
        return defaults.get(this.path.isEmpty() ? relative : this.path + "." + relative, null);
    }

    /** A null value removes the path; a map becomes a section. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            Object child = values.get(head);
            // Removing a dotted path whose parent is missing creates the empty parent sections
            // here, where Bukkit returns without creating them.
            ConfigurationSection section = child instanceof ConfigurationSection s ? s : createSection(head);
            section.set(path.substring(dot + 1), value);
            return;
        }
        if (value == null) {
            values.remove(path);
        } else if (value instanceof Map<?, ?> map) {
            ConfigurationSection section = createSection(path);
            map.forEach((key, child) -> section.set(key.toString(), child));
        } else {
            values.put(path, value);
        }
    }

    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            return createSection(path.substring(0, dot)).createSection(path.substring(dot + 1));
        }
        Object existing = values.get(path);
        if (existing instanceof ConfigurationSection section) {
            return section;
        }
        ConfigurationSection section = new ConfigurationSection(root, this.path.isEmpty() ? path : this.path + "." + path);
        values.put(path, section);
        return section;
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null && !(value instanceof ConfigurationSection) ? value.toString() : null;
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value != null && !(value instanceof ConfigurationSection) ? value.toString() : def;
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean value ? value : def;
    }

    /** Strings, numbers and booleans in the list as text; an empty list when there is none. */
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object item : list) {
                if (item instanceof String || item instanceof Number || item instanceof Boolean) {
                    result.add(item.toString());
                }
            }
        }
        return result;
    }

    /** The section here, else the default's. */
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path, null);
        if (value == null) {
            // A section found only in the defaults is handed back itself, so writes to it change
            // the defaults, where Bukkit creates an empty section at the path instead.
            value = defaultValue(path);
        }
        return value instanceof ConfigurationSection section ? section : null;
    }

    /** Stand-in only: the plain maps and lists that SnakeYAML writes. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection s ? s.toMap() : value));
        return map;
    }
}
