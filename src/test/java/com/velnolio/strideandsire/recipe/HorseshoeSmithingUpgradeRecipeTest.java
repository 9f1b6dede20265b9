/*
 * Loads the shipped netherite horseshoe smithing recipe from its JSON through the registered
 * serializer, then checks which inputs it accepts and what it makes. A damaged diamond shoe with
 * Mending must come out as a netherite shoe that keeps the enchantment and has its damage changed,
 * not copied. A Frost Step shoe, an iron shoe or a missing template must not match.
 */
package com.velnolio.strideandsire.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.enchantment.HorseshoeEnchantments;
import com.velnolio.strideandsire.registry.ModItems;
import com.velnolio.strideandsire.registry.ModRecipes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

class HorseshoeSmithingUpgradeRecipeTest {
    @Test
    void shippedRecipeUpgradesADiamondShoeKeepingEnchantmentsAndScalingDamage() {
        ServerLevel level = TestGame.level();
        JsonElement json = ResourceManager.listJson("data", "recipe").get(Identifier.fromNamespaceAndPath("strideandsire", "netherite_horseshoe_smithing"));
        // The first codec() gives the serializer's MapCodec and the second turns it into a plain
        // Codec that parses a whole JSON object; getOrThrow fails the test if the shipped JSON
        // does not parse.
        HorseshoeSmithingUpgradeRecipe recipe = ModRecipes.HORSESHOE_SMITHING_UPGRADE.get().codec().codec()
                .parse(JsonOps.INSTANCE, json).getOrThrow();
        Holder<Enchantment> mending = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.MENDING);
        Holder<Enchantment> frost = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(HorseshoeEnchantments.FROST_STEP);

        ItemStack template = new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE);
        ItemStack ingot = new ItemStack(Items.NETHERITE_INGOT);
        ItemStack diamond = new ItemStack(ModItems.DIAMOND_HORSESHOE.get());
        // The 150 damage on the diamond shoe must become 200 on the netherite shoe, whose maximum
        // is 400.
        diamond.setDamageValue(150);
        diamond.enchant(mending, 1);
        SmithingRecipeInput input = new SmithingRecipeInput(template, diamond, ingot);
        assertTrue(recipe.matches(input, level));

        ItemStack out = recipe.assemble(input);
        assertTrue(out.is(ModItems.NETHERITE_HORSESHOE.get()));
        assertEquals(400, out.getMaxDamage());
        assertEquals(200, out.getDamageValue());
        assertEquals(1, EnchantmentHelper.getItemEnchantmentLevel(mending, out));

        ItemStack frosted = new ItemStack(ModItems.DIAMOND_HORSESHOE.get());
        frosted.enchant(frost, 1);
        // The check against an enchantment netherite cannot hold is made in matches, so such a
        // shoe is refused before assembly.
        assertFalse(recipe.matches(new SmithingRecipeInput(template, frosted, ingot), level), "netherite cannot hold Frost Step");
        // Only a diamond shoe is accepted as the base, and the template slot may not be empty.
        assertFalse(recipe.matches(new SmithingRecipeInput(template, new ItemStack(ModItems.IRON_HORSESHOE.get()), ingot), level));
        assertFalse(recipe.matches(new SmithingRecipeInput(ItemStack.EMPTY, diamond, ingot), level));
    }
}
