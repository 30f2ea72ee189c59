/*
 * Holds the messages.yml settings. It copies the file from the plug-in jar on first start, loads
 * it once in the constructor and hands out that same object.
 */
package com.quanorio.simplecrops.datamanagers;

import com.quanorio.simplecrops.SimpleCrops;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The messages.yml of the data folder, written from the plug-in's default when absent.
 */
public class MessagesData {
    private FileConfiguration messages;

    public MessagesData(SimpleCrops simpleCrops) {
        File file = new File(simpleCrops.getDataFolder(), "messages.yml");
        // The exists check means an edited messages.yml is never replaced, and saveResource is
        // called only when the file is absent.
        if (!file.exists()) {
            simpleCrops.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getMessages() {
        return messages;
    }
}
