/* Stand-in for the Bukkit server API, not the real one: only what the plugin and its host call. */
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];

    /** Puts each stack into the first empty slot, and returns by argument index those that found none. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int index = 0; index < items.length; index++) {
            int slot = firstEmpty();
            if (slot >= 0) {
                slots[slot] = items[index];
            } else {
                leftover.put(index, items[index]);
            }
        }
        return leftover;
    }

    public int firstEmpty() {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                return slot;
            }
        }
        return -1;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }
}
