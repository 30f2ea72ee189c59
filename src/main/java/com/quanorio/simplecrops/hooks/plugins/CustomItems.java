/*
 * Static bridge that looks up an ItemStack by its id through the CustomItems API.
 */
package com.quanorio.simplecrops.hooks.plugins;

import com.jojodmo.customitems.api.CustomItemsAPI;

import org.bukkit.inventory.ItemStack;

public class CustomItems {

    public static ItemStack getItem(String id) {
        return CustomItemsAPI.getCustomItem(id);
    }

}
