/*
 * Checks that the three horseshoe enchantments are gated by material in the same way at every
 * point where an enchantment is judged. Those points are HorseshoeEnchantments.isEligible, the
 * enchantment's own canEnchant, and the enchanting-table check on the stack. KEYS pairs each
 * HorseshoeEnchantmentKind with its registered enchantment key, and holder resolves keys in the
 * level's registry. A second test checks that effectiveLevel counts an enchantment level only when
 * the stack's material allows that enchantment.
 */
package com.velnolio.strideandsire.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeEnchantmentKind;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeItem;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeMaterial;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

class HorseshoeEnchantmentsTest {
    /**
     * Immutable map with one entry per horseshoe kind. A kind missing here is simply never
     * checked.
     */
    private static final Map<HorseshoeEnchantmentKind, ResourceKey<Enchantment>> KEYS = Map.of(
            HorseshoeEnchantmentKind.FEATHER_STEP, HorseshoeEnchantments.FEATHER_STEP,
            HorseshoeEnchantmentKind.FROST_STEP, HorseshoeEnchantments.FROST_STEP,
            HorseshoeEnchantmentKind.LAVA_WALKER, HorseshoeEnchantments.LAVA_WALKER);

    /**
     * Resolves the key in the level's dynamic enchantment registry; getOrThrow fails the test if
     * the enchantment is not registered.
     */
    private static Holder<Enchantment> holder(ServerLevel level, ResourceKey<Enchantment> key) {
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    @Test
    void gateDataAndEnchantingTableAgreeForEveryMaterial() {
        ServerLevel level = TestGame.level();
        // All five horseshoe items are listed by hand, so any new material must be added here to
        // be covered.
        for (HorseshoeItem item : List.of(ModItems.COPPER_HORSESHOE.get(), ModItems.IRON_HORSESHOE.get(),
                ModItems.DIAMOND_HORSESHOE.get(), ModItems.GOLD_HORSESHOE.get(), ModItems.NETHERITE_HORSESHOE.get())) {
            ItemStack stack = new ItemStack(item);
            HorseshoeMaterial material = item.getMaterial();
            KEYS.forEach((kind, key) -> {
                // The material's own rule is the expected answer. The three checks below must
                // agree with it, and each assertion message names the material and kind that
                // disagreed.
                boolean allowed = material.allowsEnchantment(kind);
                Holder<Enchantment> enchantment = holder(level, key);
                assertEquals(allowed, HorseshoeEnchantments.isEligible(stack, key), material + " " + kind);
                assertEquals(allowed, enchantment.value().canEnchant(stack), material + " " + kind);
                assertEquals(allowed, stack.canApplyAtEnchantingTable(enchantment), material + " " + kind);
                // Iron boots never accept a horseshoe enchantment, whatever the horseshoe
                // material.
                assertFalse(enchantment.value().canEnchant(new ItemStack(Items.IRON_BOOTS)));
            });
            // Mending and Unbreaking are accepted by every horseshoe. Feather Falling, a boots
            // enchantment, is not.
            assertTrue(holder(level, Enchantments.MENDING).value().canEnchant(stack));
            assertTrue(holder(level, Enchantments.UNBREAKING).value().canEnchant(stack));
            assertFalse(holder(level, Enchantments.FEATHER_FALLING).value().canEnchant(stack));
            // The horseshoe gate lets Mending through, so it restricts the horseshoe kinds without
            // blocking general enchantments.
            assertTrue(HorseshoeEnchantments.allowsOnHorseshoe(stack, holder(level, Enchantments.MENDING)), "other enchantments pass the gate");
        }
        // Frost Step and Lava Walker exclude each other, while Frost Step combines with Feather
        // Step.
        assertFalse(Enchantment.areCompatible(holder(level, HorseshoeEnchantments.FROST_STEP), holder(level, HorseshoeEnchantments.LAVA_WALKER)));
        assertTrue(Enchantment.areCompatible(holder(level, HorseshoeEnchantments.FROST_STEP), holder(level, HorseshoeEnchantments.FEATHER_STEP)));
    }

    @Test
    void effectiveLevelCountsOnlyEnchantmentsTheMaterialAllows() {
        ServerLevel level = TestGame.level();
        ItemStack iron = new ItemStack(ModItems.IRON_HORSESHOE.get());
        // An unenchanted stack reports level 0.
        assertEquals(0, HorseshoeEnchantments.effectiveLevel(level, iron, HorseshoeEnchantments.FROST_STEP));
        iron.enchant(holder(level, HorseshoeEnchantments.FROST_STEP), 1);
        // Both enchantments are applied directly with ItemStack.enchant, which skips any
        // eligibility check, so the iron stack really holds Lava Walker.
        iron.enchant(holder(level, HorseshoeEnchantments.LAVA_WALKER), 1);
        assertEquals(1, HorseshoeEnchantments.effectiveLevel(level, iron, HorseshoeEnchantments.FROST_STEP));
        // Iron does not allow Lava Walker, so effectiveLevel reports 0 even though the stack holds
        // level 1. Frost Step on the same stack counted as 1.
        assertEquals(0, HorseshoeEnchantments.effectiveLevel(level, iron, HorseshoeEnchantments.LAVA_WALKER));
        // The empty stack gives 0 rather than failing.
        assertEquals(0, HorseshoeEnchantments.effectiveLevel(level, ItemStack.EMPTY, HorseshoeEnchantments.FROST_STEP));
    }
}
