// Stand-in for a Minecraft world (none is served here): block types and crop ages kept by
// coordinates, and the items dropped on the ground. No physics or generation.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final String name;
    private final Map<List<Integer>, Material> types = new HashMap<List<Integer>, Material>();
    private final Map<List<Integer>, Ageable> ages = new HashMap<List<Integer>, Ageable>();
    private final List<ItemStack> dropped = new ArrayList<ItemStack>();

    public StandInWorld(String name) {
        this.name = name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new BlockAt(x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** Gives the block at these coordinates an age; setting its type again clears it. */
    public void setAge(int x, int y, int z, final int age, final int maximumAge) {
        ages.put(Arrays.asList(x, y, z), new Ageable() {
            @Override
            public int getAge() {
                return age;
            }

            @Override
            public int getMaximumAge() {
                return maximumAge;
            }
        });
    }

    @Override
    public Item dropItemNaturally(Location location, final ItemStack item) {
        dropped.add(item);
        // The location is ignored and the stack is only recorded; Bukkit spawns an item entity
        // there with a random offset.
        return () -> item;
    }

    /** The items dropped on the ground so far. */
    public List<ItemStack> getDropped() {
        return dropped;
    }

    @Override
    public String toString() {
        return "StandInWorld{name=" + name + "}";
    }

    private class BlockAt implements Block {
        private final int x;
        private final int y;
        private final int z;

        BlockAt(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public Material getType() {
            Material type = types.get(Arrays.asList(x, y, z));
            return type == null ? Material.AIR : type;
        }

        @Override
        public void setType(Material type) {
            types.put(Arrays.asList(x, y, z), type);
            ages.remove(Arrays.asList(x, y, z));
        }

        @Override
        public void setType(Material type, boolean applyPhysics) {
            // applyPhysics is ignored, unlike Bukkit, which on true updates the neighbouring
            // blocks.
            setType(type);
        }

        @Override
        public BlockData getBlockData() {
            Ageable age = ages.get(Arrays.asList(x, y, z));
            // A crop type without setAge gives plain BlockData here; in Bukkit a crop's block data
            // is always Ageable.
            return age != null ? age : new BlockData() {
            };
        }

        @Override
        public World getWorld() {
            return StandInWorld.this;
        }

        @Override
        public Location getLocation() {
            return new Location(StandInWorld.this, x, y, z);
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getZ() {
            return z;
        }
    }
}
