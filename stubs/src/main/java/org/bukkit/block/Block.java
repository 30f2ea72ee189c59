// Stand-in for the Bukkit API (no registry here serves it): only the members SimpleCrops calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();

    void setType(Material type);

    void setType(Material type, boolean applyPhysics);

    BlockData getBlockData();

    World getWorld();

    Location getLocation();

    int getX();

    int getY();

    int getZ();
}
