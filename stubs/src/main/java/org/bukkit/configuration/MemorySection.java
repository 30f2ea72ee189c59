// Stand-in for the Bukkit API (no registry here serves it): only the members SimpleCrops calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section over nested maps, with dotted paths. */
public class MemorySection implements ConfigurationSection {
    protected final Map<Object, Object> map;

    protected MemorySection(Map<Object, Object> map) {
        this.map = map;
    }

    /** The keys of this section alone; deep keys are not listed. */
    @Override
    public Set<String> getKeys(boolean deep) {
        // Bukkit's MemorySection also lists nested keys as dotted paths when deep is true.
        Set<String> keys = new LinkedHashSet<String>();
        for (Object key : map.keySet()) {
            keys.add(String.valueOf(key));
        }
        return keys;
    }

    /** The map holding the last part of the path, made on the way when create, else null if absent. */
    @SuppressWarnings("unchecked")
    private Map<Object, Object> parent(String[] parts, boolean create) {
        Map<Object, Object> current = map;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = current.get(parts[i]);
            if (!(next instanceof Map)) {
                if (!create) {
                    return null;
                }
                next = new LinkedHashMap<Object, Object>();
                current.put(parts[i], next);
            }
            current = (Map<Object, Object>) next;
        }
        return current;
    }

    private Object get(String path) {
        String[] parts = path.split("\\.");
        Map<Object, Object> parent = parent(parts, false);
        return parent == null ? null : parent.get(parts[parts.length - 1]);
    }

    @Override
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<Object, Object> parent = parent(parts, value != null);
        if (value != null) {
            parent.put(parts[parts.length - 1], value);
        } else if (parent != null) {
            parent.remove(parts[parts.length - 1]);
        }
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    @Override
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<String>();
        Object list = get(path);
        if (list instanceof List) {
            for (Object value : (List<?>) list) {
                // Every element becomes text here, and a null becomes the word null. Bukkit's
                // getStringList keeps only strings and primitive wrappers.
                strings.add(String.valueOf(value));
            }
        }
        return strings;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new MemorySection((Map<Object, Object>) value) : null;
    }
}
