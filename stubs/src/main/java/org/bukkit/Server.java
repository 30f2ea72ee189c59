// Stand-in for the Bukkit API (no registry here serves it): only the members SimpleCrops calls.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    ConsoleCommandSender getConsoleSender();

    Player getPlayer(String name);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();
}
