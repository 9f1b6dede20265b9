// Stand-in for the game's ContainerHelper (the game is not available here).
package net.minecraft.world;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Has only removeItem and takeItem, without the game's saveAllItems and loadAllItems.
 */
public final class ContainerHelper {
    private ContainerHelper() {}

    public static ItemStack removeItem(List<ItemStack> stacks, int slot, int count) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).isEmpty() && count > 0
                ? stacks.get(slot).split(count) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> stacks, int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
    }
}
