// Example on the stand-in server (no Minecraft server is served here): it plays the host's part
// only; every result it prints comes from SimpleCrops' own classes.
package standin;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.event.block.BlockBreakEvent;

public class Example {
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        StandInWorld world = new StandInWorld("world");
        File data = new File("plugins/SimpleCrops/data.yml");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), Arrays.asList("crops:",
                "  '" + world + ";0;65;0': {name: wheat, placedBy: Steve}",
                "  '" + world + ";2;65;0': {name: wheat, placedBy: Steve}"));
        for (int x = 0; x <= 2; x += 2) {
            world.getBlockAt(x, 64, 0).setType(Material.FARMLAND);
            world.getBlockAt(x, 65, 0).setType(Material.WHEAT);
        }
        world.setAge(0, 65, 0, 7, 7);
        world.setAge(2, 65, 0, 3, 7);
        server.loadPlugin();
        StandInPlayer steve = server.join("Steve", "simplecrops.use");

        for (int x = 0; x <= 2; x += 2) {
            System.out.println("Steve breaks the " + (x == 0 ? "ripe" : "young") + " wheat at " + x + ",65,0");
            server.getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(x, 65, 0), steve));
            System.out.println("Steve's inventory: " + Arrays.toString(steve.getInventory().getContents()).replace(", null", ""));
        }
        server.advanceTicks(2);
        System.out.println("data.yml now:\n" + new String(Files.readAllBytes(data.toPath()), "UTF-8"));
    }
}
