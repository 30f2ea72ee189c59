package com.quanorio.simplecrops.utils;

import com.quanorio.simplecrops.SimpleCrops;
import com.quanorio.simplecrops.hooks.HookManager;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Gives a crop's seed and drops, written base:item:amount under crops in config.yml.
 */
public class CropDrops {
    private SimpleCrops simpleCrops;
    private HookManager hookManager;

    public CropDrops(SimpleCrops simpleCrops, HookManager hookManager) {
        this.simpleCrops = simpleCrops;
        this.hookManager = hookManager;
    }

    public boolean isFullyGrown(Block block) {
        BlockData blockData = block.getBlockData();
        // A block without an age is never fully grown; wheat counts only at its maximum, e.g. 7 of
        // 7.
        return blockData instanceof Ageable && ((Ageable) blockData).getAge() == ((Ageable) blockData).getMaximumAge();
    }

    /**
     * Gives the seed: its configured amount when fully grown, else one.
     */
    public void dropSeed(Block block, Crop crop, Player player, boolean fullyGrown) {
        give(block, player, simpleCrops.getConfig().getString("crops." + crop.getName() + ".seed"), fullyGrown);
    }

    public void dropDrops(Block block, Crop crop, Player player) {
        // Every drop gives its full amount whatever the growth; only the seed shrinks to one.
        for (String drop : simpleCrops.getConfig().getStringList("crops." + crop.getName() + ".drops")) {
            give(block, player, drop, true);
        }
    }

    /**
     * A hooked plug-in's item first, else the Material of that name; an unknown name gives
     * nothing. Items go into the player's inventory, and what does not fit, or everything when
     * the player is null, drops at the block.
     */
    private void give(Block block, Player player, String entry, boolean fullAmount) {
        // E.g. minecraft:WHEAT:1 gives base minecraft, item WHEAT and amount 1. The amount is
        // parsed only when fullAmount is true.
        String[] parts = entry.split(":");
        // The hook is asked first, so its item wins over a Material of the same name.
        ItemStack item = hookManager.getCustomItem(parts[1], parts[0]);
        Material material = Material.getMaterial(parts[1]);
        if (item != null) {
            // Cloned so that setting the amount leaves the hook's item unchanged.
            item = item.clone();
        } else if (material != null) {
            item = new ItemStack(material);
        } else {
            return;
        }
        item.setAmount(fullAmount ? Integer.parseInt(parts[2]) : 1);
        // addItem gives back what did not fit; with no player, all of it drops at the block.
        for (ItemStack rest : player == null ? Collections.singletonList(item) : player.getInventory().addItem(item).values()) {
            block.getWorld().dropItemNaturally(block.getLocation(), rest);
        }
    }
}
