// Stand-in for the Bukkit API (no registry here serves it): only the members SimpleCrops calls.
package org.bukkit.block.data;

public interface Ageable extends BlockData {
    int getAge();

    int getMaximumAge();
}
