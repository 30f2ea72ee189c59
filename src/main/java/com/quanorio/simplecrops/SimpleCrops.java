/*
 * Enables the plug-in by building its helpers once and registering five listeners that share them.
 * It writes the default config, loads messages.yml and data.yml, and then builds the hook check
 * and the drop logic. The listeners receive the same DataManager, CropDrops, MessagesData and
 * MessagesHandler objects, so the tracked crops and drop rules are common state across every event
 * they handle.
 */
package com.quanorio.simplecrops;

import com.quanorio.simplecrops.datamanagers.DataManager;
import com.quanorio.simplecrops.datamanagers.MessagesData;
import com.quanorio.simplecrops.events.BlockGrowEvent;
import com.quanorio.simplecrops.events.BlockUpdateEvent;
import com.quanorio.simplecrops.events.BreakEvent;
import com.quanorio.simplecrops.events.PistonExtendEvent;
import com.quanorio.simplecrops.events.PistonRetractEvent;
import com.quanorio.simplecrops.handlers.MessagesHandler;
import com.quanorio.simplecrops.hooks.HookManager;
import com.quanorio.simplecrops.utils.CropDrops;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class, which the server enables.
 */
public class SimpleCrops extends JavaPlugin {

    @Override
    public void onEnable() {
        // This runs first so that config.yml exists in the data folder before any helper or
        // listener reads from getConfig.
        saveDefaultConfig();
        MessagesData messagesData = new MessagesData(this);
        DataManager dataManager = new DataManager(this);
        MessagesHandler messagesHandler = new MessagesHandler(this);
        PluginManager pluginManager = getServer().getPluginManager();
        // The CustomItems check is made only once, here at enable. Its answer depends on whether
        // that plug-in is already enabled when this one starts.
        HookManager hookManager = new HookManager(pluginManager.isPluginEnabled("CustomItems"));
        CropDrops cropDrops = new CropDrops(this, hookManager);
        pluginManager.registerEvents(new BreakEvent(this, cropDrops, dataManager, messagesData, messagesHandler), this);
        pluginManager.registerEvents(new BlockGrowEvent(this, cropDrops, dataManager, messagesData, messagesHandler), this);
        pluginManager.registerEvents(new BlockUpdateEvent(this, dataManager, cropDrops), this);
        pluginManager.registerEvents(new PistonExtendEvent(dataManager, cropDrops, this), this);
        pluginManager.registerEvents(new PistonRetractEvent(dataManager, cropDrops, this), this);
    }
}
