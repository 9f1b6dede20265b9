/*
 * Game tests that query the level's loaded recipes for horseshoe crafting and smithing and
 * assemble their results. Crafting checks build 3x3 grids from boolean masks. Each metal's
 * five-cell U must give one horseshoe, while a four-cell variant must match nothing, and netherite
 * must have no crafting route. Smithing checks build template, base and netherite-ingot inputs and
 * use them both through getRecipeFor and through a SmithingMenu. They confirm that enchantments
 * survive and damage scales to the new maximum. They also confirm that Frost Step, iron and gold
 * bases are rejected.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.enchantment.HorseshoeEnchantments;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameType;

/**
 * Verifies horseshoe recipes against the loaded recipe set.
 *
 * <p>Per metal horseshoe (copper/iron/gold/diamond): the 5-ingot "U" shape crafts
 * exactly one horseshoe, and 4 ingots crafts nothing.
 */
public final class HorseshoeRecipeGameTest {

    private HorseshoeRecipeGameTest() {}

    /**
     * Mask shared by all four metal horseshoes (the 5-cell "U": open at the top,
     * four cells left empty).
     */
    private static final boolean[] U_SHAPE = {
            true, false, true,
            true, false, true,
            false, true, false,
    };

    /** A shape that uses exactly 4 ingots — one short of every metal horseshoe recipe. */
    private static final boolean[] FOUR = {
            true, false, true,
            true, false, false,
            false, true, false,
    };

    /**
     * Turns a mask into nine stacks in the same row-major order: one ingot per true cell and EMPTY
     * otherwise. The stacks are then wrapped as a 3x3 crafting input.
     */
    private static CraftingInput grid(Item ingot, boolean[] filled) {
        List<ItemStack> items = new ArrayList<>();
        for (boolean f : filled) {
            items.add(f ? new ItemStack(ingot) : ItemStack.EMPTY);
        }
        return CraftingInput.of(3, 3, items);
    }

    private static Optional<RecipeHolder<CraftingRecipe>> craft(GameTestHelper helper, CraftingInput input) {
        ServerLevel level = helper.getLevel();
        // Returns a crafting recipe from the level's recipe manager that matches the grid, or
        // empty when none does.
        return level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level);
    }

    private static void checkCrafting(GameTestHelper helper, Item ingot, Item expected, String name) {
        // The match is asserted before get(), so a missing recipe fails with a named message and
        // the get() is never reached.
        Optional<RecipeHolder<CraftingRecipe>> found = craft(helper, grid(ingot, U_SHAPE));
        helper.assertTrue(found.isPresent(), name + ": no crafting recipe for the 5-ingot U shape");

        // The result is assembled from a freshly built grid with the same ingot and mask, so the
        // output matches the input that was matched.
        ItemStack result = found.get().value().assemble(grid(ingot, U_SHAPE));
        helper.assertTrue(result.is(expected), name + ": wrong result " + result);
        // The count must be 1: one horseshoe per five ingots.
        helper.assertValueEqual(result.getCount(), 1, name + " result count");

        // An empty Optional means no loaded recipe, from any namespace, accepts the four-ingot
        // grid.
        helper.assertTrue(craft(helper, grid(ingot, FOUR)).isEmpty(),
                name + ": 4 ingots must not craft anything");
    }

    public static void craftsCopperHorseshoe(GameTestHelper helper) {
        checkCrafting(helper, Items.COPPER_INGOT, ModItems.COPPER_HORSESHOE.get(), "copper");
        helper.succeed();
    }

    public static void craftsIronHorseshoe(GameTestHelper helper) {
        checkCrafting(helper, Items.IRON_INGOT, ModItems.IRON_HORSESHOE.get(), "iron");
        helper.succeed();
    }

    public static void craftsDiamondHorseshoe(GameTestHelper helper) {
        checkCrafting(helper, Items.DIAMOND, ModItems.DIAMOND_HORSESHOE.get(), "diamond");
        helper.succeed();
    }

    public static void craftsGoldHorseshoe(GameTestHelper helper) {
        checkCrafting(helper, Items.GOLD_INGOT, ModItems.GOLD_HORSESHOE.get(), "gold");
        helper.succeed();
    }

    public static void noCraftingRecipeForNetherite(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();

        // Netherite is smithing-only, never a crafting-table output. Checked two ways:
        //   * negative probe: a U of ANY ingot must never assemble into netherite;
        for (Item ingot : List.of(Items.NETHERITE_INGOT, Items.IRON_INGOT, Items.GOLD_INGOT,
                Items.COPPER_INGOT, Items.DIAMOND)) {
            // A U of some ingots may rightly match another horseshoe recipe, so only a present
            // match is assembled and checked. An absent match already meets the rule.
            Optional<RecipeHolder<CraftingRecipe>> found = craft(helper, grid(ingot, U_SHAPE));
            if (found.isPresent()) {
                helper.assertTrue(
                        !found.get().value().assemble(grid(ingot, U_SHAPE)).is(ModItems.NETHERITE_HORSESHOE.get()),
                        "U shape of " + ingot + " crafts the netherite horseshoe");
            }
        }
        // * registry scan: no loaded crafting recipe displays the netherite horseshoe
        //   as its result (authored by any namespace).
        for (RecipeHolder<?> holder : level.recipeAccess().getRecipes()) {
            if (holder.value() instanceof CraftingRecipe recipe) {
                // Checks each display's result by its string form, so a display naming the item
                // path is caught without resolving it to a stack. Holders that are not crafting
                // recipes are skipped by the instanceof test.
                recipe.display().forEach(d -> helper.assertTrue(
                        !d.result().toString().contains("netherite_horseshoe"),
                        "crafting recipe " + holder.id() + " produces the netherite horseshoe"));
            }
        }
        helper.succeed();
    }

    // ---- Smithing: upgrade keeps enchantments + proportional damage ---

    private static Holder<Enchantment> feather(ServerLevel level) {
        // Resolves Feather Step through the level's registry access. getOrThrow stops the test at
        // once if the key is not registered.
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(HorseshoeEnchantments.FEATHER_STEP);
    }

    /** Builds a diamond horseshoe with a given damage value, optionally carrying Feather Step. */
    private static ItemStack diamond(ServerLevel level, int damage, boolean enchanted) {
        ItemStack stack = new ItemStack(ModItems.DIAMOND_HORSESHOE.get());
        if (enchanted) {
            stack.enchant(feather(level), 1);
        }
        // The damage value is used durability, so 150 on the diamond shoe, taken as 300 in the
        // test below, means half worn.
        stack.setDamageValue(damage);
        return stack;
    }

    private static SmithingRecipeInput smithingInput(ItemStack base) {
        // Slot order is template, base, addition. Only the base varies between callers.
        return new SmithingRecipeInput(
                new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                base,
                new ItemStack(Items.NETHERITE_INGOT));
    }

    public static void netheriteSmithingKeepsEnchantsAndDamageRatio(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // 150/300 damaged, Feather Step I -> expect 200/400 with it kept at 1.
        ItemStack in = diamond(level, 150, true);
        SmithingRecipeInput input = smithingInput(in);

        Optional<RecipeHolder<SmithingRecipe>> found = level.recipeAccess()
                .getRecipeFor(RecipeType.SMITHING, input, level);
        helper.assertTrue(found.isPresent(), "no smithing recipe for diamond horseshoe + netherite ingot + template");

        // The matched recipe is kept and assembled again below with other bases, so those cases
        // test assemble alone, not matching.
        ItemStack out = found.get().value().assemble(input);
        helper.assertTrue(out.is(ModItems.NETHERITE_HORSESHOE.get()), "wrong smithing result " + out);
        helper.assertValueEqual(EnchantmentHelper.getItemEnchantmentLevel(feather(level), out),
                1, "feather step level");
        helper.assertValueEqual(out.getMaxDamage(), 400, "netherite max damage");
        // proportional: 150/300 -> floor(1/2 of 400) = 200
        helper.assertValueEqual(out.getDamageValue(), 200, "damage rescaled by ratio (150/300 -> 200/400)");

        // an unused diamond horseshoe upgrades to an unused netherite horseshoe too.
        ItemStack freshOut = found.get().value().assemble(smithingInput(diamond(level, 0, false)));
        helper.assertTrue(freshOut.is(ModItems.NETHERITE_HORSESHOE.get()), "undamaged upgrade wrong item");
        // Zero damage scales to zero under any ratio.
        helper.assertValueEqual(freshOut.getDamageValue(), 0, "undamaged output damage");

        // a nearly-broken input must never yield a "broken" output (damage < max).
        ItemStack nearlyOut = found.get().value().assemble(smithingInput(diamond(level, 299, false)));
        // By the same proportional rule, 299 of 300 gives 299 × 400 / 300 = 398.67, floored to
        // 398, which is below 400. The check only requires the damage to be strictly less than the
        // maximum.
        helper.assertTrue(nearlyOut.getDamageValue() < nearlyOut.getMaxDamage(),
                "nearly-broken input produced a broken item");

        // gold horseshoe has no netherite upgrade; no template -> no match.
        helper.assertTrue(level.recipeAccess().getRecipeFor(RecipeType.SMITHING,
                smithingInput(new ItemStack(ModItems.GOLD_HORSESHOE.get())), level).isEmpty(),
                "gold horseshoe must not upgrade");
        // Reuses the damaged, enchanted diamond base with an EMPTY template, so the template is
        // the only missing piece.
        helper.assertTrue(level.recipeAccess().getRecipeFor(RecipeType.SMITHING,
                new SmithingRecipeInput(ItemStack.EMPTY, in, new ItemStack(Items.NETHERITE_INGOT)), level).isEmpty(),
                "upgrade without template must not match");
        helper.succeed();
    }

    public static void smithingMenuProducesNetheriteHorseshoe(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Builds the menu from container id 0 and the mock player's inventory.
        SmithingMenu menu = new SmithingMenu(0, player.getInventory());

        // Slots 0, 1 and 2 take template, base and addition, in the same order as smithingInput.
        menu.getSlot(0).set(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
        menu.getSlot(1).set(diamond(helper.getLevel(), 150, true));
        menu.getSlot(2).set(new ItemStack(Items.NETHERITE_INGOT));

        // Computes the output into the result slot from the current inputs. The result is read
        // right after this call.
        menu.createResult();
        ItemStack out = menu.getSlot(menu.getResultSlot()).getItem();

        helper.assertTrue(out.is(ModItems.NETHERITE_HORSESHOE.get()), "smithing menu result wrong: " + out);
        // The menu gets the same 150-damage enchanted base as the direct test, so it must give the
        // same 200.
        helper.assertValueEqual(out.getDamageValue(), 200, "menu result damage");
        // This checks only that the enchantments component is present. The Feather Step level is
        // checked in the direct smithing test.
        helper.assertTrue(out.has(DataComponents.ENCHANTMENTS), "menu result lost enchantments");
        helper.succeed();
    }

    /**
     * A horseshoe carrying Frost Step must not match the netherite upgrade, and the
     * smithing menu must show no result for it.
     */
    public static void frostStepBlocksNetheriteUpgrade(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Holder<Enchantment> frost = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(HorseshoeEnchantments.FROST_STEP);

        // Frost alone on a 50-damage shoe, and Frost plus Feather on an unused shoe. Rejection
        // therefore cannot hinge on damage or on Frost being the only enchantment.
        ItemStack frostOnly = diamond(level, 50, false);
        frostOnly.enchant(frost, 1);
        ItemStack frostAndFeather = diamond(level, 0, true);
        frostAndFeather.enchant(frost, 1);

        for (ItemStack base : List.of(frostOnly, frostAndFeather)) {
            helper.assertTrue(level.recipeAccess().getRecipeFor(RecipeType.SMITHING,
                    smithingInput(base), level).isEmpty(),
                    "Frost Step horseshoe must not match the netherite upgrade: " + base);

            // A new player and menu are made for each base, so no result from the previous pass
            // can carry into this check.
            Player player = helper.makeMockPlayer(GameType.SURVIVAL);
            SmithingMenu menu = new SmithingMenu(0, player.getInventory());
            menu.getSlot(0).set(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
            // The menu gets a copy, so the slot holds a separate stack from the one the loop uses
            // for the recipe lookup.
            menu.getSlot(1).set(base.copy());
            menu.getSlot(2).set(new ItemStack(Items.NETHERITE_INGOT));

            menu.createResult();
            // The result slot must stay empty after createResult, matching the direct lookup
            // above.
            helper.assertTrue(menu.getSlot(menu.getResultSlot()).getItem().isEmpty(),
                    "smithing menu must show no result for " + base + ", got "
                            + menu.getSlot(menu.getResultSlot()).getItem());
        }
        helper.succeed();
    }

    /**
     * An iron horseshoe, damaged or not, must not match the netherite upgrade.
     */
    public static void ironHorseshoeDoesNotUpgrade(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // Checks both an unused and a damaged iron shoe, so the rejection does not depend on
        // damage.
        for (int damage : new int[] {0, 100}) {
            ItemStack iron = new ItemStack(ModItems.IRON_HORSESHOE.get());
            iron.setDamageValue(damage);

            helper.assertTrue(level.recipeAccess().getRecipeFor(RecipeType.SMITHING,
                    smithingInput(iron), level).isEmpty(),
                    "iron horseshoe must not match the netherite upgrade: " + iron);

            Player player = helper.makeMockPlayer(GameType.SURVIVAL);
            SmithingMenu menu = new SmithingMenu(0, player.getInventory());
            menu.getSlot(0).set(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
            menu.getSlot(1).set(iron.copy());
            menu.getSlot(2).set(new ItemStack(Items.NETHERITE_INGOT));

            menu.createResult();
            helper.assertTrue(menu.getSlot(menu.getResultSlot()).getItem().isEmpty(),
                    "smithing menu must show no result for iron, got "
                            + menu.getSlot(menu.getResultSlot()).getItem());
        }
        helper.succeed();
    }
}
