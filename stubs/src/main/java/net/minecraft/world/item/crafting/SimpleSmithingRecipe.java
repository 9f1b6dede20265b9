// Stand-in for the game's SimpleSmithingRecipe: a smithing recipe with the common recipe info (the game is not available here).
package net.minecraft.world.item.crafting;

public abstract class SimpleSmithingRecipe implements SmithingRecipe {
    protected final Recipe.CommonInfo commonInfo;
    private PlacementInfo placementInfo;

    protected SimpleSmithingRecipe(Recipe.CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    public boolean showNotification() {
        return commonInfo.showNotification();
    }

    protected abstract PlacementInfo createPlacementInfo();

    public PlacementInfo placementInfo() {
        if (placementInfo == null) placementInfo = createPlacementInfo();
        return placementInfo;
    }
}
