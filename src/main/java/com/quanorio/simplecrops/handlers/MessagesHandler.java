/*
 * Writes a console line for a crop action when debugging is on. It reads the debug flag from the
 * plug-in's config on every call, so a reloaded config is honoured.
 */
package com.quanorio.simplecrops.handlers;

import com.quanorio.simplecrops.SimpleCrops;
import com.quanorio.simplecrops.utils.Crop;
import com.quanorio.simplecrops.utils.CropLocation;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MessagesHandler {
    private SimpleCrops simpleCrops;

    public MessagesHandler(SimpleCrops simpleCrops) {
        this.simpleCrops = simpleCrops;
    }

    /**
     * Tells the console what happened to a crop, only while debug is true in config.yml.
     */
    public void debug(Player player, CropLocation cropLocation, Crop crop, String action) {
        if (simpleCrops.getConfig().getBoolean("debug")) {
            // Player and crop must be non-null here. Example: action break on wheat at
            // world;0;65;0 by Steve prints "[SimpleCrops] break: wheat at world;0;65;0 by Steve".
            Bukkit.getConsoleSender().sendMessage("[SimpleCrops] " + action + ": " + crop.getName() + " at " + cropLocation + " by " + player.getName());
        }
    }
}
