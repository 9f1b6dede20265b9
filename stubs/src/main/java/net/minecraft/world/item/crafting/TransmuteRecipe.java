// Stand-in for the game's TransmuteRecipe helper: the result item keeps the input's own components (the game is not available here).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public final class TransmuteRecipe {
    private TransmuteRecipe() {}

    public static ItemStack createWithOriginalComponents(ItemStackTemplate result, ItemStack input) {
        return input.transmuteCopy(result.item(), result.count());
    }
}
