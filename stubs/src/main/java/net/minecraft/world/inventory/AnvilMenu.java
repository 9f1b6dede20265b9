// Stand-in for the game's AnvilMenu: a book's stored enchantments go onto the input where they may;
// with none that may, there is no result (the game is not available here).
package net.minecraft.world.inventory;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class AnvilMenu extends ItemCombinerMenu {
    public AnvilMenu(int containerId, Inventory inventory) {
        super(containerId, inventory, 2);
    }

    /**
     * Unlike the game, there is no level cost, renaming or repair; only the addition's stored
     * enchantments apply.
     */
    @Override
    public void createResult() {
        ItemStack input = inputSlots.getItem(0);
        ItemStack addition = inputSlots.getItem(1);
        ItemEnchantments offered = addition.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
        ItemEnchantments.Mutable result = new ItemEnchantments.Mutable(input.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        boolean applied = false;
        for (Map.Entry<Holder<Enchantment>, Integer> entry : offered.entrySet()) {
            Holder<Enchantment> enchantment = entry.getKey();
            boolean compatible = input.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).keySet().stream()
                    .allMatch(other -> other.equals(enchantment) || Enchantment.areCompatible(other, enchantment));
            if (!input.isEmpty() && enchantment.value().canEnchant(input) && compatible) {
                // Here the level comes from upgrade alone; the game's anvil raises two equal
                // levels by one, up to the maximum.
                result.upgrade(enchantment, entry.getValue());
                applied = true;
            }
        }
        ItemStack out = ItemStack.EMPTY;
        if (applied) {
            out = input.copy();
            out.set(DataComponents.ENCHANTMENTS, result.toImmutable());
        }
        resultSlots.setItem(0, out);
    }
}
