// Stand-in for the Bukkit API (no registry here serves it): only the members SimpleCrops calls.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
