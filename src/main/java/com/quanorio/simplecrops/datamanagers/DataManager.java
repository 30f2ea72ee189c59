package com.quanorio.simplecrops.datamanagers;

import com.quanorio.simplecrops.SimpleCrops;
import com.quanorio.simplecrops.utils.Crop;
import com.quanorio.simplecrops.utils.CropLocation;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The tracked crops of data.yml, each under crops.'world;x;y;z' with its name and placedBy.
 */
public class DataManager {
    private File file;
    private FileConfiguration data;

    public DataManager(SimpleCrops simpleCrops) {
        file = new File(simpleCrops.getDataFolder(), "data.yml");
        data = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Returns the crop tracked at this place, or null.
     */
    public Crop getCrop(CropLocation cropLocation) {
        // The path is crops. followed by the key, e.g. crops.world;0;65;0. A dot in the world name
        // would split it into deeper sections.
        ConfigurationSection record = data.getConfigurationSection("crops." + cropLocation);
        if (record == null) {
            return null;
        }
        return new Crop(record.getString("name"), record.getString("placedBy"));
    }

    /**
     * Stops tracking the crop at this place and writes data.yml.
     */
    public void removeCrop(CropLocation cropLocation) {
        // Setting null removes the record, and the file is saved on every removal.
        data.set("crops." + cropLocation, null);
        try {
            data.save(file);
        } catch (IOException e) {
            // A failed save reaches the event's caller unchecked.
            throw new UncheckedIOException(e);
        }
    }
}
