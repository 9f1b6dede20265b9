// Stand-in for the game's EnchantmentHelper: reads enchantments and their effects off a stack (the game is not available here).
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    /** An enchanted book storing the enchantment. */
    public static ItemStack createBook(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(net.minecraft.world.item.Items.ENCHANTED_BOOK);
        ItemEnchantments.Mutable stored = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        stored.upgrade(instance.enchantment(), instance.level());
        book.set(DataComponents.STORED_ENCHANTMENTS, stored.toImmutable());
        return book;
    }

    /** Whether any enchantment on the stack has the effect. */
    public static boolean has(ItemStack stack, Identifier effect) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).keySet().stream()
                .anyMatch(e -> e.value().effects().containsKey(effect));
    }

    /** Durability points the experience repairs: the experience times each repair_with_xp factor on the stack. */
    public static int modifyDurabilityToRepairFromXp(ServerLevel level, ItemStack stack, int experience) {
        double points = experience;
        for (Map.Entry<Holder<Enchantment>, Integer> entry : stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()) {
            Double factor = entry.getKey().value().effects().get(EnchantmentEffectComponents.REPAIR_WITH_XP);
            if (factor != null) points *= factor;
        }
        return (int) points;
    }
}
