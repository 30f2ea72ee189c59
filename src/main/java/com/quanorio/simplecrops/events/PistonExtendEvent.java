/*
 * Handles tracked crops that a piston push would move or crush. For each pushed block,
 * pistonExtend first runs HandleCactusAndSugarCane on it. It then checks the crop standing on the
 * block, and the block that BlockUtil.getLocation gives for the push direction. After the loop it
 * checks the block that call gives for the piston itself. When a configured crop type is found and
 * the mehanics.piston-extend flag is false, the whole push is cancelled; otherwise tracked crops
 * get their seed and drops through CropDrops, and most paths also clear the block and its record.
 */
package com.quanorio.simplecrops.events;

import com.quanorio.simplecrops.SimpleCrops;
import com.quanorio.simplecrops.datamanagers.DataManager;
import com.quanorio.simplecrops.utils.BlockUtil;
import com.quanorio.simplecrops.utils.Crop;
import com.quanorio.simplecrops.utils.CropDrops;
import com.quanorio.simplecrops.utils.CropLocation;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PistonExtendEvent implements Listener {

    private DataManager dataManager;
    private CropDrops cropDrops;
    private SimpleCrops simpleCrops;
    /**
     * Crop type names from the crop-types config list, read once here; only blocks whose type name
     * is in this list are examined.
     */
    List<String> cropType;

    public PistonExtendEvent(DataManager dataManager, CropDrops cropDrops, SimpleCrops simpleCrops) {
        this.dataManager = dataManager;
        this.cropDrops = cropDrops;
        this.simpleCrops = simpleCrops;
        cropType = simpleCrops.getConfig().getStringList("crop-types");
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void pistonExtend(BlockPistonExtendEvent event) {



        // event.getBlocks() holds the blocks the piston will move; when it is empty, only the
        // check after the loop runs.
        for(Block block : event.getBlocks()) {

            Location aboveLocation = block.getLocation();
            aboveLocation.setY(aboveLocation.getY() + 1);
            Block aboveFarmLand = block.getWorld().getBlockAt(aboveLocation);

            // Handles a tracked column that this block is part of. For a cactus or sugar cane block
            // it looks at the column base, and for any other block it looks directly above. Every
            // pushed block then goes on to the checks below.
            HandleCactusAndSugarCane(block);

            // The block above comes into play when farmland or soul sand is pushed, or when a
            // sweet berry bush stands on the pushed block.
            if (block.getType().toString().equalsIgnoreCase("FARMLAND") || block.getType().toString().equalsIgnoreCase("SOUL_SAND") || aboveFarmLand.getType().toString().equalsIgnoreCase("SWEET_BERRY_BUSH")) {
                if(cropType.contains(aboveFarmLand.getType().toString())) {
                    // The flag is read from the config at each check. When it is false, the whole
                    // push is cancelled and the rest of the handler is skipped, but work already
                    // done for earlier pushed blocks stays done.
                    if(!simpleCrops.getConfig().getBoolean("mehanics.piston-extend")) {
                        event.setCancelled(true);
                        return;
                    }
                    CropLocation cropLocation = new CropLocation(aboveFarmLand.getLocation().getWorld().toString(), aboveFarmLand.getX(), aboveFarmLand.getY(), aboveFarmLand.getZ());
                    Crop crop = dataManager.getCrop(cropLocation);
                    if (crop != null) {
                        // Bukkit.getPlayer returns null when the placer is not online, and that
                        // null is passed on to CropDrops as it is.
                        Player player = Bukkit.getPlayer(crop.getPlacedBy());
                        String blockType = aboveFarmLand.getType().toString();
                        // Cactus or sugar cane drops the seed, and its drops only if the block
                        // beneath is also cactus or sugar cane. The return then ends the whole
                        // handler, so later pushed blocks and the check after the loop are never
                        // reached, and this block and its record stay.
                        if (blockType.equalsIgnoreCase("CACTUS") || blockType.equalsIgnoreCase("SUGAR_CANE")) {
                            cropDrops.dropSeed(aboveFarmLand, crop, player, cropDrops.isFullyGrown(aboveFarmLand));
                            Location below = aboveFarmLand.getLocation();
                            below.setY(below.getY() - 1);
                            if (below.getBlock().getType().toString().equalsIgnoreCase("CACTUS") || below.getBlock().getType().toString().equalsIgnoreCase("SUGAR_CANE")) {
                                cropDrops.dropDrops(aboveFarmLand, crop, player);
                            }
                            return;
                        }
                        // Other crops give seed and drops, lose their record at once rather than
                        // through the delayed removeCrop, and are set to AIR.
                        cropDrops.dropSeed(aboveFarmLand, crop, player, cropDrops.isFullyGrown(aboveFarmLand));
                        cropDrops.dropDrops(aboveFarmLand, crop, player);
                        dataManager.removeCrop(cropLocation);
                        aboveFarmLand.setType(Material.AIR);
                    }
                }
            }
            // The block that BlockUtil.getLocation returns for the push direction and this pushed
            // block gets the same checks as the block above.
            Block nextTo = BlockUtil.getLocation(event.getDirection(), block);
            if(cropType.contains(nextTo.getType().toString())) {
                if(!simpleCrops.getConfig().getBoolean("mehanics.piston-extend")) {
                    event.setCancelled(true);
                    return;
                }
               CropLocation cropLocation = new CropLocation(nextTo.getLocation().getWorld().toString(), nextTo.getX(), nextTo.getY(), nextTo.getZ());
               Crop crop = dataManager.getCrop(cropLocation);
               if (crop != null) {
                   Player player = Bukkit.getPlayer(crop.getPlacedBy());
                   String blockType = nextTo.getType().toString();
                   // Unlike the ground case, a cactus or sugar cane block here is removed along
                   // with its record, and continue moves on, so the remaining pushed blocks are
                   // still handled.
                   if (blockType.equalsIgnoreCase("CACTUS") || blockType.equalsIgnoreCase("SUGAR_CANE")) {
                       cropDrops.dropSeed(nextTo, crop, player, cropDrops.isFullyGrown(nextTo));
                       Location below = nextTo.getLocation();
                       below.setY(below.getY() - 1);
                       if (below.getBlock().getType().toString().equalsIgnoreCase("CACTUS") || below.getBlock().getType().toString().equalsIgnoreCase("SUGAR_CANE")) {
                           cropDrops.dropDrops(nextTo, crop, player);
                       }
                       dataManager.removeCrop(cropLocation);
                       nextTo.setType(Material.AIR);
                       continue;
                   }
                   cropDrops.dropDrops(nextTo, crop, player);
                   cropDrops.dropSeed(nextTo, crop, player, cropDrops.isFullyGrown(nextTo));
                   dataManager.removeCrop(cropLocation);
                   nextTo.setType(Material.AIR);
               }
            }
        }

        // After every pushed block is done, the same check runs on the block that
        // BlockUtil.getLocation returns for the piston block itself; this also covers a push that
        // moves nothing.
        Block nextTo = BlockUtil.getLocation(event.getDirection(), event.getBlock());
        if(cropType.contains(nextTo.getType().toString())) {
            if(!simpleCrops.getConfig().getBoolean("mehanics.piston-extend")) {
                event.setCancelled(true);
                return;
            }
            CropLocation cropLocation = new CropLocation(nextTo.getLocation().getWorld().toString(), nextTo.getX(), nextTo.getY(), nextTo.getZ());
            Crop crop = dataManager.getCrop(cropLocation);
            if (crop != null) {
                Player player = Bukkit.getPlayer(crop.getPlacedBy());
                String blockType = nextTo.getType().toString();
                if (blockType.equalsIgnoreCase("CACTUS") || blockType.equalsIgnoreCase("SUGAR_CANE")) {
                    cropDrops.dropSeed(nextTo, crop, player, cropDrops.isFullyGrown(nextTo));
                    Location below = nextTo.getLocation();
                    below.setY(below.getY() - 1);
                    if (below.getBlock().getType().toString().equalsIgnoreCase("CACTUS") || below.getBlock().getType().toString().equalsIgnoreCase("SUGAR_CANE")) {
                        cropDrops.dropDrops(nextTo, crop, player);
                    }
                    dataManager.removeCrop(cropLocation);
                    nextTo.setType(Material.AIR);
                    // This return only skips the general crop branch below, since nothing else
                    // follows in the handler.
                    return;
                }
                cropDrops.dropSeed(nextTo, crop, player, cropDrops.isFullyGrown(nextTo));
                cropDrops.dropDrops(nextTo, crop, player);
                nextTo.setType(Material.AIR);
                dataManager.removeCrop(cropLocation);
            }
        }

    }

    /**
     * Works like the BreakEvent version, but walks only through cactus and sugar cane, and player
     * stays null when the placer is offline. Example: cactus at y=64 and 65 on sand, pushing 65:
     * the walk goes 65, 64, 63 (sand), so the base is 64; that is not the pushed block, so 65
     * gives drops and becomes AIR while 64 and its record stay. Pushing 64 instead schedules the
     * record's removal, sets 64 to AIR, drops the seed and then clears 65.
     */
    public boolean HandleCactusAndSugarCane(Block block) {
        Location below = block.getLocation();
        while (below.getBlock().getType().toString().equalsIgnoreCase("CACTUS") || below.getBlock().getType().toString().equalsIgnoreCase("SUGAR_CANE")) {
            below.setY(below.getY() - 1);
        }
        below.setY(below.getY() + 1);
        Block target = below.getBlock();
        CropLocation cropLocation = new CropLocation(target.getLocation().getWorld().toString(), target.getX(), target.getY(), target.getZ());
        Crop crop = dataManager.getCrop(cropLocation);
        if(crop != null) {
           Player player = Bukkit.getPlayer(crop.getPlacedBy());
            Location above = block.getLocation();
            // Only when the pushed block is the base are its record removal scheduled and its seed
            // dropped; the upward loop then starts one block higher.
            if(below.getX() == block.getX() && below.getY() == block.getY() && below.getZ() == block.getZ()) {
                removeCrop(cropLocation, 2L);
                below.getBlock().setType(Material.AIR);
                cropDrops.dropSeed(target, crop, player, false);
                above.setY(above.getY() + 1);
            }
            // Each consecutive cactus or sugar cane block going upward gives its drops and is set
            // to AIR with physics applied.
            while(above.getBlock().getType().toString().equalsIgnoreCase("CACTUS") || above.getBlock().getType().toString().equalsIgnoreCase("SUGAR_CANE")) {
                cropDrops.dropDrops(above.getBlock(), crop, player);
                above.getBlock().setType(Material.AIR, true);
                above.setY(above.getY() + 1);
            }
            return true;
        }
        return false;
    }

    /**
     * Runs dataManager.removeCrop after time ticks on the main server thread, with the plugin as
     * the owner of the task.
     */
    public void removeCrop(CropLocation cropLocation, long time) {
        new BukkitRunnable() {
            public void run() {
                dataManager.removeCrop(cropLocation);
            }
        }.runTaskLater(simpleCrops, time);
    }
}
