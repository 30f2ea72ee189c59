/*
 * Turns player breaks on or under tracked crops into plugin-handled drops and record removal.
 * onBreakEvent picks either the broken block or the block above it. doWork checks that block
 * against the configured crop types and the records in DataManager. Column plants such as cactus,
 * sugar cane and bamboo first go through HandleCactusAndSugarCane, which works from the column
 * base. Records are removed two ticks later through removeCrop, so they can still be found during
 * those ticks.
 */
package com.quanorio.simplecrops.events;

import com.quanorio.simplecrops.SimpleCrops;
import com.quanorio.simplecrops.datamanagers.DataManager;
import com.quanorio.simplecrops.datamanagers.MessagesData;
import com.quanorio.simplecrops.handlers.MessagesHandler;
import com.quanorio.simplecrops.utils.Crop;
import com.quanorio.simplecrops.utils.CropDrops;
import com.quanorio.simplecrops.utils.CropLocation;
import com.quanorio.simplecrops.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class BreakEvent implements Listener {
    private SimpleCrops simpleCrops;
    private DataManager dataManager;
    private CropDrops cropDrops;
    private MessagesData messagesData;
    private MessagesHandler messagesHandler;
    /**
     * Crop type names from the crop-types config list, read once in the constructor; blocks whose
     * type name is missing from it are left to normal breaking.
     */
    private List<String> cropType;
    /**
     * Ground types: breaking one of these makes onBreakEvent handle the block above it instead.
     */
    private List<String> usableBlocks = new ArrayList<String>();

    public BreakEvent(SimpleCrops simpleCrops, CropDrops cropDrops, DataManager dataManager, MessagesData messagesData, MessagesHandler messagesHandler) {
        this.simpleCrops = simpleCrops;
        this.cropDrops = cropDrops;
        this.dataManager = dataManager;
        this.messagesData = messagesData;
        this.messagesHandler = messagesHandler;
        usableBlocks.add("FARMLAND");
        usableBlocks.add("SOUL_SAND");
        usableBlocks.add("GRASS_BLOCK");
        usableBlocks.add("DIRT");
        usableBlocks.add("SAND");
        cropType = simpleCrops.getConfig().getStringList("crop-types");
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreakEvent(BlockBreakEvent event) {
        Block block = event.getBlock();
        Player player = event.getPlayer();
        World world = block.getWorld();
        Location above = block.getLocation();
        above.setY(above.getY() + 1);
        Block blockAbove = world.getBlockAt(above);
        // If the broken block is ground, or a berry bush, cactus, sugar cane or bamboo sits above
        // it and the broken block is not a piece of that same column, the block above is handled
        // instead of the broken one.
        if(usableBlocks.contains(block.getType().toString()) || blockAbove.getType() != block.getType() && (blockAbove.getType().toString().equalsIgnoreCase("SWEET_BERRY_BUSH") || blockAbove.getType().toString().equalsIgnoreCase("CACTUS") || blockAbove.getType().toString().equalsIgnoreCase("SUGAR_CANE") || blockAbove.getType().toString().equalsIgnoreCase("BAMBOO") || blockAbove.getType().toString().equalsIgnoreCase("BAMBOO_SAPLING"))) {
            // If what stands on the broken ground is not a tracked crop, doWork returns false and
            // the ground breaks normally.
            doWork(blockAbove, player, event);
        } else {
            doWork(block, player, event);
        }
    }

    /**
     * Returns true when it took over the break, either by handling drops or by cancelling;
     * otherwise false. onBreakEvent does not read the result.
     */
    public boolean doWork(Block block, Player player, BlockBreakEvent event) {
        String blockType = block.getType().toString();
        if (cropType.contains(blockType)) {
            if (block.getType().toString().equalsIgnoreCase("CACTUS") || block.getType().toString().equalsIgnoreCase("SUGAR_CANE") || block.getType().toString().equalsIgnoreCase("BAMBOO_SAPLING") || block.getType().toString().equalsIgnoreCase("BAMBOO")) {
                // If the column base has no record, this returns false and the code falls through
                // to look up the block's own location as for any other crop.
                if(HandleCactusAndSugarCane(block, event.getPlayer())) {
                    // Broken ground under the column keeps its own drops.
                    event.setDropItems(event.isDropItems() && block != event.getBlock());
                   return true;
                }
            }
            CropLocation cropLocation = new CropLocation(block.getLocation().getWorld().toString(), block.getX(), block.getY(), block.getZ());
            Crop crop = dataManager.getCrop(cropLocation);
            if (crop != null) {
                Bukkit.getConsoleSender().sendMessage("Yes there accually is a crop.");
                // A player without simplecrops.use gets the cantBreak message from the messages
                // config, and the break is cancelled.
                if (player.hasPermission("simplecrops.use")) {
                    // block != event.getBlock() compares references. It is false when doWork
                    // received the event's own block, so vanilla drops are switched off and the
                    // plugin's drops replace them.
                    event.setDropItems(event.isDropItems() && block != event.getBlock());
                    cropDrops.dropSeed(block, crop, player, cropDrops.isFullyGrown(block));
                    cropDrops.dropDrops(block, crop, player);
                    if (block != event.getBlock()) {
                        // Ground was broken: the crop is cleared so it does not pop off with its own drops too.
                        block.setType(Material.AIR);
                    }
                    // The record is removed on the scheduler two ticks from now, not at once.
                    removeCrop(cropLocation, 2L);
                    messagesHandler.debug(player, cropLocation, crop, "break");
                   return true;
                } else {
                    player.sendMessage(TextUtil.colorFormat(messagesData.getMessages().getString("cantBreak")));
                    messagesHandler.debug(player, cropLocation, crop, "noPermission");
                    event.setCancelled(true);
                   return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Finds the lowest column block and its record, and if one exists clears the broken block and
     * every column block above it, with drops. Drops go to the placer if online, otherwise to the
     * breaker. Example: sugar cane at y=64, 65, 66 on dirt, breaking 65: the base is 64, not the
     * broken block, so 65 and 66 give drops and become AIR while 64 and its record stay. Breaking
     * 64 instead drops the seed, schedules the record's removal, sets 64 to AIR and then works up
     * from 65.
     */
    public boolean HandleCactusAndSugarCane(Block block, Player breaker) {
        Location below = block.getLocation();
        while (below.getBlock().getType().toString().equalsIgnoreCase("CACTUS") || below.getBlock().getType().toString().equalsIgnoreCase("SUGAR_CANE") || below.getBlock().getType().toString().equalsIgnoreCase("BAMBOO") || below.getBlock().getType().toString().equalsIgnoreCase("BAMBOO_SAPLING")) {
            below.setY(below.getY() - 1);
        }
        // Step back up from the non-column block that ended the walk, so below is now the column
        // base.
        below.setY(below.getY() + 1);
        Block target = below.getBlock();
        CropLocation cropLocation = new CropLocation(target.getLocation().getWorld().toString(), target.getX(), target.getY(), target.getZ());
        Crop crop = dataManager.getCrop(cropLocation);
        if(crop != null) {
            Player player = Bukkit.getPlayer(crop.getPlacedBy());
            if(player == null) {
                player = breaker;
            }
            Location above = block.getLocation();
            // Only when the broken block is the base are the seed dropped and the record removed;
            // when a higher block is broken, the base and its record are kept.
            if(below.getX() == block.getX() && below.getY() == block.getY() && below.getZ() == block.getZ()) {
                removeCrop(cropLocation, 2L);
                cropDrops.dropSeed(target, crop, player, false);
                messagesHandler.debug(player, cropLocation, crop, "DROPSEED");
                above.getBlock().setType(Material.AIR, true);
                above.setY(above.getY() + 1);
            }
            while(above.getBlock().getType().toString().equalsIgnoreCase("CACTUS") || above.getBlock().getType().toString().equalsIgnoreCase("SUGAR_CANE") || above.getBlock().getType().toString().equalsIgnoreCase("BAMBOO") || above.getBlock().getType().toString().equalsIgnoreCase("BAMBOO_SAPLING")) {
                cropDrops.dropDrops(above.getBlock(), crop, player);
                messagesHandler.debug(player, cropLocation, crop, "DROPS");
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
