/*
 * Listens for piston retractions and keeps the plugin's tracked crops in step with the blocks
 * being pulled. For each moved block, the handler first runs HandleCactusAndSugarCane. It then
 * checks a crop resting on moved farmland or soul sand, or a sweet berry bush above, and then a
 * crop on the side BlockUtil picks from the retract direction. After the loop, the same side check
 * runs for the piston block. If the piston-retract mechanic is off in the config, finding a listed
 * crop cancels the whole retraction instead. Crops are looked up and removed in DataManager by
 * world and block coordinates, and CropDrops produces the seeds and produce.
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
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PistonRetractEvent implements Listener {

    private DataManager dataManager;
    private CropDrops cropDrops;
    private SimpleCrops simpleCrops;
    /**
     * Crop type names from the crop-types config list, read once here; they are compared against
     * Material names with exact case, and later config changes are not seen.
     */
    List<String> cropType;

    public PistonRetractEvent(DataManager dataManager, CropDrops cropDrops, SimpleCrops simpleCrops){
        this.dataManager = dataManager;
        this.cropDrops = cropDrops;
        this.simpleCrops = simpleCrops;
        cropType = simpleCrops.getConfig().getStringList("crop-types");
    }

    /**
     * Runs at HIGHEST priority and skips events already cancelled; cancelling here stops the whole
     * piston move.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void pistonRetract(BlockPistonRetractEvent event){
        CropLocation cropLocation;
        Crop crop;
        Player player;
        for(Block block : event.getBlocks()) {
            Location aboveLocation = block.getLocation();
            // One block up from the moved block, where a crop planted on it would sit.
            aboveLocation.setY(aboveLocation.getY() + 1);
            Block aboveFarmLand = block.getWorld().getBlockAt(aboveLocation);
            // Handles a tracked column that this moved block is part of; every moved block then goes
            // on to the farmland and adjacent-block checks below.
            HandleCactusAndSugarCane(block);
            // Farmland and soul sand count only for a crop on top, while a sweet berry bush above
            // matches whatever block it stands on.
            if (block.getType().toString().equalsIgnoreCase("FARMLAND") || block.getType().toString().equalsIgnoreCase("SOUL_SAND") || aboveFarmLand.getType().toString().equalsIgnoreCase("SWEET_BERRY_BUSH")) {
                if(cropType.contains(aboveFarmLand.getType().toString())) {
                    // With the mechanic disabled, the retraction is refused as soon as one listed
                    // crop is found, and no later block is checked.
                    if (!simpleCrops.getConfig().getBoolean("mehanics.piston-retract")) {
                        event.setCancelled(true);
                        return;
                    } else {
                        // The lookup only finds a record stored under the same world toString and
                        // integer block coordinates.
                        cropLocation = new CropLocation(aboveFarmLand.getLocation().getWorld().toString(), aboveFarmLand.getX(), aboveFarmLand.getY(), aboveFarmLand.getZ());
                        crop = dataManager.getCrop(cropLocation);
                        if (crop != null) {
                            player = Bukkit.getPlayer(crop.getPlacedBy());
                            String blockType = aboveFarmLand.getType().toString();
                            // For cactus or sugar cane, only the seed drops, plus the produce when
                            // the block below is also cactus or cane. The handler then returns, so
                            // the remaining moved blocks and the piston-block check are skipped.
                            if(blockType.equalsIgnoreCase("CACTUS") || blockType.equalsIgnoreCase("SUGAR_CANE")) {
                                cropDrops.dropSeed(aboveFarmLand, crop, player, cropDrops.isFullyGrown(aboveFarmLand));
                                Location below = aboveFarmLand.getLocation();
                                below.setY(below.getY() - 1);
                                if(below.getBlock().getType().toString().equalsIgnoreCase("CACTUS") || below.getBlock().getType().toString().equalsIgnoreCase("SUGAR_CANE")) {
                                    cropDrops.dropDrops(aboveFarmLand, crop, player);
                                }
                                return;
                            } else {
                                // Other crops drop their seed, with isFullyGrown deciding its
                                // grown state, and their produce, then lose their record and
                                // block.
                                cropDrops.dropSeed(aboveFarmLand, crop, player, cropDrops.isFullyGrown(aboveFarmLand));
                                cropDrops.dropDrops(aboveFarmLand, crop, player);
                                dataManager.removeCrop(cropLocation);
                                aboveFarmLand.setType(Material.AIR);
                            }
                        }
                    }
                }
            }
            // The block beside the moved one, found by BlockUtil from the retract direction; a
            // listed crop there is broken the same way.
            Block nextTo = BlockUtil.getLocation(event.getDirection(), block);
            if(cropType.contains(nextTo.getType().toString())) {
                if (!simpleCrops.getConfig().getBoolean("mehanics.piston-retract")) {
                    event.setCancelled(true);
                    return;
                } else {
                    cropLocation = new CropLocation(nextTo.getLocation().getWorld().toString(), nextTo.getX(), nextTo.getY(), nextTo.getZ());
                    crop = dataManager.getCrop(cropLocation);
                    if (crop != null) {
                        player = Bukkit.getPlayer(crop.getPlacedBy());
                        String blockType = nextTo.getType().toString();
                        if (blockType.equalsIgnoreCase("CACTUS") || blockType.equalsIgnoreCase("SUGAR_CANE")) {
                            cropDrops.dropSeed(nextTo, crop, player, cropDrops.isFullyGrown(nextTo));
                            Location below = nextTo.getLocation();
                            below.setY(below.getY() - 1);
                            if (below.getBlock().getType().toString().equalsIgnoreCase("CACTUS") || below.getBlock().getType().toString().equalsIgnoreCase("SUGAR_CANE")) {
                                cropDrops.dropDrops(nextTo, crop, player);
                            }
                            // Unlike the farmland case, cactus or cane here loses its record and
                            // block, and continue moves on to the next moved block instead of
                            // ending the handler.
                            dataManager.removeCrop(cropLocation);
                            nextTo.setType(Material.AIR);
                            continue;
                        } else {
                            cropDrops.dropSeed(nextTo, crop, player, cropDrops.isFullyGrown(nextTo));
                            cropDrops.dropDrops(nextTo, crop, player);
                            dataManager.removeCrop(cropLocation);
                            nextTo.setType(Material.AIR);
                        }
                    }
                }
            }
        }
        // The same side check from the piston block itself; it still runs when getBlocks is empty
        // and the loop does nothing.
        Block nextTo = BlockUtil.getLocation(event.getDirection(), event.getBlock());
        if(cropType.contains(nextTo.getType().toString())) {
            if (!simpleCrops.getConfig().getBoolean("mehanics.piston-retract")) {
                event.setCancelled(true);
                return;
            } else {
                cropLocation = new CropLocation(nextTo.getLocation().getWorld().toString(), nextTo.getX(), nextTo.getY(), nextTo.getZ());
                crop = dataManager.getCrop(cropLocation);
                if (crop != null) {
                    player = Bukkit.getPlayer(crop.getPlacedBy());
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
                        return;
                    } else {
                        cropDrops.dropSeed(nextTo, crop, player, cropDrops.isFullyGrown(nextTo));
                        cropDrops.dropDrops(nextTo, crop, player);
                        // The removal and clearing are in the opposite order to the loop, with the
                        // same end state.
                        nextTo.setType(Material.AIR);
                        dataManager.removeCrop(cropLocation);
                    }
                }
            }
        }
    }

    // Walks down a cactus/sugar cane column to its base crop and breaks the stack above the moved block.
    public boolean HandleCactusAndSugarCane(Block block) {
        Location below = block.getLocation();
        // Example: a column whose base is at y=64 and a moved block at y=66; the walk stops at the
        // first non-column block, y=63.
        while (below.getBlock().getType().toString().equalsIgnoreCase("CACTUS") || below.getBlock().getType().toString().equalsIgnoreCase("SUGAR_CANE")) {
            below.setY(below.getY() - 1);
        }
        // The step back up gives the base, 64 in the example. If the moved block is not cactus or
        // cane, the loop never runs and this lands on the block above it.
        below.setY(below.getY() + 1);
        Block target = below.getBlock();
        CropLocation cropLocation = new CropLocation(target.getLocation().getWorld().toString(), target.getX(), target.getY(), target.getZ());
        // Only a tracked base leads to any breaking; an untracked column returns false, which the
        // caller does not read.
        Crop crop = dataManager.getCrop(cropLocation);
        if (crop != null) {
            Player player = Bukkit.getPlayer(crop.getPlacedBy());
            Location above = block.getLocation();
            // When the moved block is the base itself, its record removal is delayed 2 ticks, the
            // base is cleared and only its seed drops, not counted as fully grown. The sweep then
            // starts one block higher. Otherwise the sweep starts at the moved block, so with base
            // 64 and moved 66, blocks 66 and up break while 64 and 65 stay.
            if (below.getX() == block.getX() && below.getY() == block.getY() && below.getZ() == block.getZ()) {
                removeCrop(cropLocation,2L);
                below.getBlock().setType(Material.AIR);
                cropDrops.dropSeed(target, crop, player, false);
                above.setY(above.getY() + 1);
            }
            // For moved farmland under a tracked cane, the sweep starts on the farmland and stops
            // at once, leaving the crop above to the caller's farmland check.
            while (above.getBlock().getType().toString().equalsIgnoreCase("CACTUS") || above.getBlock().getType().toString().equalsIgnoreCase("SUGAR_CANE")) {
                cropDrops.dropDrops(above.getBlock(), crop, player);
                // Physics is applied, so neighbouring blocks update as each column block is
                // removed.
                above.getBlock().setType(Material.AIR, true);
                above.setY(above.getY() + 1);
            }
            return true;
        }
        return false;
    }

    /**
     * Removes the record through the server scheduler after the given number of ticks. Until then,
     * DataManager still returns the crop, for example to the later checks in the same retract
     * handler.
     */
    public void removeCrop(CropLocation cropLocation, long time) {
        new BukkitRunnable() {
            @Override
            public void run() {
                dataManager.removeCrop(cropLocation);
            }
        }.runTaskLater(simpleCrops, time);
    }
}
