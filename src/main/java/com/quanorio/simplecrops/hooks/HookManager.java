/*
 * Turns item references into ItemStacks through an optional external item plugin, which the
 * constructor flag enables.
 */
package com.quanorio.simplecrops.hooks;

import com.quanorio.simplecrops.hooks.plugins.CustomItems;

import org.bukkit.inventory.ItemStack;

public class HookManager {

    boolean customItems;

    public HookManager(boolean customItems) {
        this.customItems = customItems;
    }

    public ItemStack getCustomItem(String item, String base) {
        // Only the "customitems" base is handled, in any letter case; a disabled hook or any other
        // base returns null.
        if(customItems && base.equalsIgnoreCase("customitems")) {
            return CustomItems.getItem(item);
        }
        return null;
    }

}
