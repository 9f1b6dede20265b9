// Stand-in for the game's RecipeType: the kinds of recipe a station looks for (the game is not available here).
package net.minecraft.world.item.crafting;

public record RecipeType<T extends Recipe<?>>(String name) {
    public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>("crafting");
    public static final RecipeType<SmithingRecipe> SMITHING = new RecipeType<>("smithing");
}
