// Stand-in for the game's ItemCooldowns: items a player may not use again yet, until a game time (the game is not available here).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Long> until = new HashMap<>();
    private long now;

    public boolean isOnCooldown(ItemStack stack) {
        return until.getOrDefault(stack.getItem(), 0L) > now;
    }

    public void addCooldown(ItemStack stack, int ticks) {
        until.put(stack.getItem(), now + ticks);
    }

    public void tick() {
        now++;
    }
}
