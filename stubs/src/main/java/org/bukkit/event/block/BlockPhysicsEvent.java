// Stand-in for the Bukkit API (no registry here serves it): only the members SimpleCrops calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockPhysicsEvent extends BlockEvent implements Cancellable {
    private final Block sourceBlock;

    public BlockPhysicsEvent(Block block, Block sourceBlock) {
        super(block);
        this.sourceBlock = sourceBlock;
    }

    public Block getSourceBlock() {
        return sourceBlock;
    }
}
