// Stand-in for the game's SmithingMenu: template, base and addition slots whose result is the matching smithing recipe's (the game is not available here).
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipeInput;

public class SmithingMenu extends ItemCombinerMenu {
    public SmithingMenu(int containerId, Inventory inventory) {
        super(containerId, inventory, 3);
    }

    @Override
    public void createResult() {
        SmithingRecipeInput input = new SmithingRecipeInput(inputSlots.getItem(0), inputSlots.getItem(1), inputSlots.getItem(2));
        ItemStack result = player.level() instanceof ServerLevel level
                ? level.recipeAccess().getRecipeFor(RecipeType.SMITHING, input, level).map(h -> h.value().assemble(input)).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        resultSlots.setItem(0, result);
    }
}
