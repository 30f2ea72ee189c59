// Stand-in for an online player (none is served here): a name, permissions, a 36-slot
// inventory of stacks up to 64, and the messages received.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
    private final String name;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<String>();
    private final ItemStack[] slots = new ItemStack[36];

    StandInPlayer(String name, String... permissions) {
        this.name = name;
        this.permissions = new HashSet<String>(Arrays.asList(permissions));
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the granted names count here; Bukkit also grants operators and permission defaults.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public PlayerInventory getInventory() {
        return new PlayerInventory() {
            @Override
            public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
                HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
                for (int i = 0; i < items.length; i++) {
                    int amount = items[i].getAmount();
                    for (int slot = 0; slot < slots.length && amount > 0; slot++) {
                        if (slots[slot] == null) {
                            slots[slot] = new ItemStack(items[i].getType(), 0);
                        }
                        if (slots[slot].getType() == items[i].getType()) {
                            // Every type stacks to 64 here, unlike Bukkit's per-material limits,
                            // and empty slots fill in slot order rather than after existing
                            // partial stacks.
                            int put = Math.min(64 - slots[slot].getAmount(), amount);
                            slots[slot].setAmount(slots[slot].getAmount() + put);
                            amount -= put;
                        }
                    }
                    if (amount > 0) {
                        left.put(i, new ItemStack(items[i].getType(), amount));
                    }
                }
                return left;
            }

            @Override
            public ItemStack[] getContents() {
                return slots.clone();
            }
        };
    }
}
