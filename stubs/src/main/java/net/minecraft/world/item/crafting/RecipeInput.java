// Stand-in for the game's RecipeInput: the stacks a recipe is matched against (the game is not available here).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface RecipeInput {
    ItemStack getItem(int index);

    int size();
}
