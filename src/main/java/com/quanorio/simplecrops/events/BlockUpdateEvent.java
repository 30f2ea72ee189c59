/*
 * Listens to block physics updates. When the block whose change started the update is AIR and the
 * updated block is sugar cane or cactus, it sets that source block to AIR and prints a notice to
 * the console.
 */
package com.quanorio.simplecrops.events;

import com.quanorio.simplecrops.SimpleCrops;
import com.quanorio.simplecrops.datamanagers.DataManager;
import com.quanorio.simplecrops.utils.CropDrops;
import com.quanorio.simplecrops.utils.TextUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPhysicsEvent;

public class BlockUpdateEvent implements Listener {

    private SimpleCrops simpleCrops;
    private DataManager dataManager;
    private CropDrops cropDrops;

    public BlockUpdateEvent(SimpleCrops simpleCrops, DataManager dataManager, CropDrops cropDrops) {
        this.simpleCrops = simpleCrops;
        this.dataManager = dataManager;
        this.cropDrops = cropDrops;
    }

    /**
     * With ignoreCancelled, physics events that another listener has already cancelled never reach
     * check.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onBlockUpdate(BlockPhysicsEvent event) {
        if(check(event)) {
            event.getSourceBlock().setType(Material.AIR);
        }
    }

    /**
     * getSourceBlock is the block whose change started the update and getBlock is the block being
     * updated. Types are compared as Material values rather than names, and the first match
     * returns true.
     */
    public boolean check(BlockPhysicsEvent event) {
        Block changed = event.getSourceBlock();
        Block target = event.getBlock();
        Material targetType = target.getType();
        Material changedToType = changed.getType();
        if(targetType == Material.SUGAR_CANE && changedToType == Material.AIR) {
           changed.setType(Material.AIR);
           Bukkit.getConsoleSender().sendMessage(TextUtil.colorFormat("&CSUGARCANE GOT BROKEN!"));
           return true;
        }
        if(targetType == Material.CACTUS && changedToType == Material.AIR) {
            changed.setType(Material.AIR);
            Bukkit.getConsoleSender().sendMessage(TextUtil.colorFormat("&cCACTUS GOT BROKEN!"));
            return true;
        }
        return false;
    }

}
