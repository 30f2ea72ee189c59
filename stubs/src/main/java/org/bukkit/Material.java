// Stand-in for the Bukkit API (no registry here serves it): only the members SimpleCrops calls.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, SAND, SOUL_SAND, FARMLAND, WATER, DIAMOND,
    WHEAT, WHEAT_SEEDS, CARROTS, POTATOES, BEETROOTS, NETHER_WART, SWEET_BERRY_BUSH,
    CACTUS, SUGAR_CANE, BAMBOO, BAMBOO_SAPLING;

    /** The material of exactly this name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
