// Stand-in for the Bukkit API (no registry here serves it): only the members SimpleCrops calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    /** Adds the items; gives back, by argument index, what did not fit. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack[] getContents();
}
