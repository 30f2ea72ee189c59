package com.quanorio.simplecrops.utils;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class BlockUtil {

    /**
     * Returns the block next to the given one in that direction.
     */
    public static Block getLocation(BlockFace face, Block block) {
        // E.g. EAST from 0,65,0 gives the block at 1,65,0.
        return block.getLocation().add(face.getModX(), face.getModY(), face.getModZ()).getBlock();
    }
}
