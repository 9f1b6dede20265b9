// Stand-in for the game's RecipeDisplay: how the recipe book shows a recipe (the game is not available here).
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();
}
