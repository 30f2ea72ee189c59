/*
 * Holds the EpicFarming plugin instance, fetched into a field whenever this object is constructed.
 */
package com.quanorio.simplecrops.hooks.plugins;

public class EpicFarming {
    com.songoda.epicfarming.EpicFarming farming = com.songoda.epicfarming.EpicFarming.getInstance();

    public void doWork() {

    }
}
