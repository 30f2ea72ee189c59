// Stand-in for the CustomItems plug-in's API (no registry here serves it): the items the host registered by id.
package com.jojodmo.customitems.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class CustomItemsAPI {
    private static final Map<String, ItemStack> ITEMS = new HashMap<String, ItemStack>();

    /** Called by the host, as the CustomItems plug-in would define its items. */
    public static void register(String id, ItemStack item) {
        ITEMS.put(id, item);
    }

    /** The item registered under the id, or null. */
    public static ItemStack getCustomItem(String id) {
        return ITEMS.get(id);
    }
}
