package com.quanorio.simplecrops.utils;

/**
 * A tracked crop: its name under crops in config.yml and the name of the player who placed it.
 */
public class Crop {
    private String name;
    /**
     * Read from data.yml as it is; null when the record has no placedBy.
     */
    private String placedBy;

    public Crop(String name, String placedBy) {
        this.name = name;
        this.placedBy = placedBy;
    }

    public String getName() {
        return name;
    }

    public String getPlacedBy() {
        return placedBy;
    }
}
