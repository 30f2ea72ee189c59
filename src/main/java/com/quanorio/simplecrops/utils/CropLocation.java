package com.quanorio.simplecrops.utils;

/**
 * The place of a crop; its text, world;x;y;z, is the crop's key in data.yml.
 */
public class CropLocation {
    private String world;
    private int x;
    private int y;
    private int z;

    public CropLocation(String world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        // E.g. world "world" at 0, 65, 0 gives world;0;65;0. With no equals, places match only
        // through this text.
        return world + ";" + x + ";" + y + ";" + z;
    }
}
