/*
 * Stops a tracked cactus column from growing into a spot that has a block other than AIR or WATER
 * beside it, and gives out the crop's drops instead. onBlockGrow walks down from the growth spot
 * to the column base and looks up the crop stored there through DataManager. It then asks
 * DoesGetBroken about the four horizontal neighbours of the growth spot. Only when a crop is found
 * and a neighbour is in the way does it cancel the growth and call CropDrops.dropDrops with
 * Bukkit.getPlayer of the placer.
 */
package com.quanorio.simplecrops.events;

import com.quanorio.simplecrops.SimpleCrops;
import com.quanorio.simplecrops.datamanagers.DataManager;
import com.quanorio.simplecrops.datamanagers.MessagesData;
import com.quanorio.simplecrops.handlers.MessagesHandler;
import com.quanorio.simplecrops.utils.Crop;
import com.quanorio.simplecrops.utils.CropDrops;
import com.quanorio.simplecrops.utils.CropLocation;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BlockGrowEvent implements Listener {
    private SimpleCrops simpleCrops;
    private DataManager dataManager;
    private CropDrops cropDrops;
    private MessagesData messagesData;
    private MessagesHandler messagesHandler;
    /**
     * Block type names a neighbour may have without counting as an obstruction; they are filled in
     * by the constructor and matched against Material names from toString.
     */
    private ArrayList<String> breakBlocks = new ArrayList<String>();

    public BlockGrowEvent(SimpleCrops simpleCrops, CropDrops cropDrops, DataManager dataManager, MessagesData messagesData, MessagesHandler messagesHandler) {
        this.simpleCrops = simpleCrops;
        this.cropDrops = cropDrops;
        this.dataManager = dataManager;
        this.messagesData = messagesData;
        this.messagesHandler = messagesHandler;
        breakBlocks.add("AIR");
        breakBlocks.add("WATER");
    }


    @EventHandler
    public void onBlockGrow(org.bukkit.event.block.BlockGrowEvent event) {
        // The event block is the spot being grown into, so it must still be AIR here; growth
        // events on any other block type are ignored.
        if (event.getBlock().getType().toString().equalsIgnoreCase("AIR")) {
            if(!(event.isCancelled())) {
                Block block = event.getBlock();
                Location below = block.getLocation();
                int limit = 0;
                // && binds tighter than ||, so cactus is walked through at any count, while AIR is
                // walked through only while limit is under 3. Example: cactus at y=64 and y=65 on
                // sand, growing into y=66: the walk goes 66 (air, limit 0) to 65, then to 64 and
                // 63 on cactus, and sand at 63 stops it.
                while (below.getBlock().getType().toString().equalsIgnoreCase("CACTUS") || below.getBlock().getType().toString().equalsIgnoreCase("AIR") && limit < 3) {
                    below.setY(below.getY() - 1);
                    limit++;
                }
                // Step back up from the block that ended the walk; in the example cropBlock is
                // y=64, the column base where the crop is stored.
                below.setY(below.getY() + 1);
                Block cropBlock = below.getBlock();

                CropLocation cropLocation = new CropLocation(cropBlock.getLocation().getWorld().toString(), cropBlock.getX(), cropBlock.getY(), cropBlock.getZ());
                Crop crop = dataManager.getCrop(cropLocation);
                if (crop != null) {
                    // Without a tracked crop or a blocked neighbour, the growth goes ahead
                    // unchanged.
                    if (DoesGetBroken(block)) {
                        event.setCancelled(true);
                        cropDrops.dropDrops(cropBlock, crop, Bukkit.getPlayer(crop.getPlacedBy()));
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as one neighbour, checked east, south, west, north, has a type outside
     * breakBlocks; it returns false only when all four are AIR or WATER.
     */
    public boolean DoesGetBroken(Block placed) {
        World world = placed.getWorld();
        Block eastOfBlock = world.getBlockAt(placed.getLocation().clone().add(1, 0, 0)); //x + 1
        Block southOfBlock = world.getBlockAt(placed.getLocation().clone().add(0, 0, 1)); //z + 1
        Block westOfBlock = world.getBlockAt(placed.getLocation().clone().add(-1, 0, 0)); //x -1
        Block northOfBlock = world.getBlockAt(placed.getLocation().clone().add(0, 0, -1)); //z - 1
        if(!breakBlocks.contains(eastOfBlock.getType().toString())) {
           return true;
        }
        if(!breakBlocks.contains(southOfBlock.getType().toString())) {
            return true;
        }
        if(!breakBlocks.contains(westOfBlock.getType().toString())) {
            return true;
        }
        if(!breakBlocks.contains(northOfBlock.getType().toString())) {
            return true;
        }
        return false;
    }
}
