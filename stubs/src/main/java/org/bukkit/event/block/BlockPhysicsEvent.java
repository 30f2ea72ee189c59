// Stand-in for the Bukkit API (no registry here serves it): only the members SimpleCrops calls.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockPhysicsEvent extends BlockEvent implements Cancellable {
    private final Material changed;
    private final Block sourceBlock;

    public BlockPhysicsEvent(Block block, Material changed, Block sourceBlock) {
        super(block);
        this.changed = changed;
        this.sourceBlock = sourceBlock;
    }

    public Material getChangedType() {
        return changed;
    }

    public Block getSourceBlock() {
        return sourceBlock;
    }
}
