// Stand-in for the game's BundleContents: what a bundle holds, up to 64 item weight (the game is not available here).
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class BundleContents {
    private BundleContents() {}

    public static boolean canItemBeInBundle(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem().canFitInsideContainerItems();
    }

    public static final class Mutable {
        private static final int CAPACITY = 64;

        private final List<ItemStack> items = new ArrayList<>();
        private int weight;

        /** Puts in as much of the stack as fits; returns how many went in. */
        public int tryInsert(ItemStack stack) {
            if (!canItemBeInBundle(stack)) return 0;
            int each = CAPACITY / stack.getMaxStackSize();
            int count = Math.min(stack.getCount(), (CAPACITY - weight) / each);
            if (count <= 0) return 0;
            items.add(stack.split(count));
            weight += count * each;
            return count;
        }
    }
}
