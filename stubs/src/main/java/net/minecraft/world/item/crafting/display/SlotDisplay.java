// Stand-in for the game's SlotDisplay: what a recipe book slot shows (the game is not available here).
package net.minecraft.world.item.crafting.display;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;

public interface SlotDisplay {
    enum Empty implements SlotDisplay { INSTANCE }

    record ItemSlotDisplay(Item item) implements SlotDisplay {}

    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {}

    record IngredientSlotDisplay(Ingredient ingredient) implements SlotDisplay {}
}
