// Stand-in for the game's ItemCooldowns: the items a player may not use again yet (the game is not available here).
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

public class ItemCooldowns {
    private final Set<Item> coolingDown = new HashSet<>();

    public boolean isOnCooldown(ItemStack stack) {
        return coolingDown.contains(stack.getItem());
    }

    /** The only way an item gets a cooldown; nothing in this game ends one, as the stand-in keeps no cooldown clock. */
    public void addCooldown(ItemStack stack) {
        coolingDown.add(stack.getItem());
    }
}
