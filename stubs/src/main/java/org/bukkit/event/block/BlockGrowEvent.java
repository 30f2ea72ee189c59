// Stand-in for the Bukkit API (no registry here serves it): only the members SimpleCrops calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/** A block about to grow into the given (still empty) block. */
public class BlockGrowEvent extends BlockEvent implements Cancellable {
    /**
     * Bukkit's constructor also takes the new block state.
     */
    public BlockGrowEvent(Block block) {
        super(block);
    }
}
