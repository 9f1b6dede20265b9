package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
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
import net.minecraft.world.level.GameType;

/**
 * Tests for the saddlebag crafting recipes and the netherite smithing upgrade: no crafting recipe
 * yields the netherite saddlebag, and the smithing table upgrades a diamond saddlebag to the
 * netherite one while keeping its contents.
 */
public final class SaddlebagRecipeGameTest {

    private SaddlebagRecipeGameTest() {
    }

    /**
     * The 3x3 crafting grid, row-major:
     * {@code top, empty, top / mid, empty, mid / leather, leather, leather}.
     */
    private static List<ItemStack> gridItems(Item top, Item mid) {
        List<ItemStack> items = new ArrayList<>();
        // Null entries mark empty slots and become ItemStack.EMPTY, so the grid is always nine
        // non-null stacks in row-major order.
        for (Item i : new Item[] { top, null, top, mid, null, mid, Items.LEATHER, Items.LEATHER, Items.LEATHER }) {
            items.add(i == null ? ItemStack.EMPTY : new ItemStack(i));
        }
        return items;
    }

    private static CraftingInput grid(Item top, Item mid) {
        return CraftingInput.of(3, 3, gridItems(top, mid));
    }

    /** The crafting recipe matching the grid, or empty if none does. */
    private static Optional<RecipeHolder<CraftingRecipe>> craft(GameTestHelper helper, CraftingInput input) {
        ServerLevel level = helper.getLevel();
        return level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level);
    }

    /** Asserts the grid crafts to exactly one {@code expected} saddlebag. */
    private static void check(GameTestHelper helper, Item top, Item mid, Item expected, String name) {
        CraftingInput in = grid(top, mid);
        Optional<RecipeHolder<CraftingRecipe>> found = craft(helper, in);
        helper.assertTrue(found.isPresent(), name + ": no crafting recipe");
        // The result is assembled from the same input that matched, and it must be exactly one bag
        // of the expected kind.
        ItemStack result = found.get().value().assemble(in);
        helper.assertTrue(result.is(expected), name + ": wrong result " + result);
        helper.assertValueEqual(result.getCount(), 1, name + " count");
    }

    /** The leather saddlebag recipe crafts its item. */
    public static void craftsLeatherSaddlebag(GameTestHelper helper) {
        check(helper, Items.LEATHER, Items.LEATHER, ModItems.LEATHER_SADDLEBAG.get(), "leather");
        // Six leather (last bottom slot left empty) must match no recipe at all.
        List<ItemStack> six = gridItems(Items.LEATHER, Items.LEATHER);
        // Index 8 is the bottom-right slot of the row-major grid, so this leaves six leather with
        // a gap at the end of the bottom row.
        six.set(8, ItemStack.EMPTY);
        helper.assertTrue(craft(helper, CraftingInput.of(3, 3, six)).isEmpty(), "6 leather must not craft");
        helper.succeed();
    }

    public static void craftsIronSaddlebag(GameTestHelper helper) {
        check(helper, Items.IRON_INGOT, Items.LEATHER, ModItems.IRON_SADDLEBAG.get(), "iron");
        // Negative: iron in the middle row must NOT craft an iron saddlebag.
        Optional<RecipeHolder<CraftingRecipe>> wrong = craft(helper, grid(Items.IRON_INGOT, Items.IRON_INGOT));
        // Passes when nothing matches, or when another recipe matches but yields something other
        // than the iron bag.
        helper.assertTrue(wrong.isEmpty()
                        || !wrong.get().value().assemble(grid(Items.IRON_INGOT, Items.IRON_INGOT)).is(ModItems.IRON_SADDLEBAG.get()),
                "iron in middle row must not craft an iron saddlebag");
        helper.succeed();
    }

    public static void craftsDiamondSaddlebag(GameTestHelper helper) {
        check(helper, Items.DIAMOND, Items.LEATHER, ModItems.DIAMOND_SADDLEBAG.get(), "diamond");
        helper.succeed();
    }

    public static void craftsGoldSaddlebag(GameTestHelper helper) {
        check(helper, Items.GOLD_INGOT, Items.LEATHER, ModItems.GOLD_SADDLEBAG.get(), "gold");
        helper.succeed();
    }

    /**
     * Netherite saddlebags have NO crafting recipe. The bag shape is tried with a netherite ingot,
     * iron, gold, leather and diamond top row, and the loaded recipes are scanned so that no crafting
     * recipe display shows the netherite bag as its result.
     */
    public static void noCraftingRecipeForNetherite(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        for (Item top : List.of(Items.NETHERITE_INGOT, Items.IRON_INGOT, Items.GOLD_INGOT,
                Items.LEATHER, Items.DIAMOND)) {
            Optional<RecipeHolder<CraftingRecipe>> found = craft(helper, grid(top, Items.LEATHER));
            // Another recipe may legitimately match a shape; only a netherite bag result fails.
            if (found.isPresent()) {
                helper.assertTrue(!found.get().value().assemble(grid(top, Items.LEATHER)).is(ModItems.NETHERITE_SADDLEBAG.get()),
                        top + " shape crafts the netherite saddlebag");
            }
        }
        // And by registry scan: no loaded crafting display ever shows the netherite bag as its result.
        for (RecipeHolder<?> holder : level.recipeAccess().getRecipes()) {
            if (holder.value() instanceof CraftingRecipe recipe) {
                // Relies on each display's result string containing the netherite bag's id path,
                // so it also catches data-driven recipes whose shape the loop above does not try.
                recipe.display().forEach(d -> helper.assertTrue(
                        !d.result().toString().contains("netherite_saddlebag"),
                        "crafting recipe " + holder.id() + " produces the netherite saddlebag"));
            }
        }
        helper.succeed();
    }

    // ---- Smithing upgrade ----

    /** A diamond saddlebag carrying a known, recognisable stack in two different slots. */
    private static ItemStack diamondBagWithContents() {
        ItemStack bag = new ItemStack(ModItems.DIAMOND_SADDLEBAG.get());
        // Sized from the bag's own capacity, so the diamond bag must hold at least eight slots for
        // index 7 to exist.
        NonNullList<ItemStack> contents = NonNullList.withSize(SaddlebagItem.containerSize(bag), ItemStack.EMPTY);
        // Slots 0 and 7 are apart and carry different items and counts, so a shifted, merged or
        // recounted copy fails the checks below.
        contents.set(0, new ItemStack(Items.DIAMOND, 5));
        contents.set(7, new ItemStack(Items.APPLE, 33));
        SaddlebagItem.setContents(bag, contents);
        return bag;
    }

    /** Asserts the upgraded bag kept its contents intact, in the same slots, with the same counts. */
    private static void assertContents(GameTestHelper helper, ItemStack out, String name) {
        List<ItemStack> c = SaddlebagItem.getContents(out);
        helper.assertTrue(c.get(0).is(Items.DIAMOND) && c.get(0).getCount() == 5,
                name + ": slot 0 wrong " + c.get(0));
        helper.assertTrue(c.get(7).is(Items.APPLE) && c.get(7).getCount() == 33,
                name + ": slot 7 wrong " + c.get(7));
        // Every other slot must be empty, so contents duplicated or moved into other slots also
        // fail.
        for (int i = 0; i < c.size(); i++) {
            if (i != 0 && i != 7) {
                helper.assertTrue(c.get(i).isEmpty(), name + ": slot " + i + " should be empty, got " + c.get(i));
            }
        }
    }

    private static SmithingRecipeInput smithingInput(ItemStack base) {
        // Argument order is template, base, addition; the base under test sits in the middle.
        return new SmithingRecipeInput(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), base, new ItemStack(Items.NETHERITE_INGOT));
    }

    /**
     * The {@link SmithingRecipe} turns a diamond saddlebag into the netherite one AND keeps its
     * contents; an empty bag stays empty, and leather / iron / gold bags have no smithing recipe.
     */
    public static void netheriteSmithingPreservesContents(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // The recipe is looked up from the level's recipes.
        SmithingRecipeInput input = smithingInput(diamondBagWithContents());
        // The same input is used for lookup and assemble, so the result reflects this bag's
        // contents.
        Optional<RecipeHolder<SmithingRecipe>> found = level.recipeAccess().getRecipeFor(RecipeType.SMITHING, input, level);
        helper.assertTrue(found.isPresent(), "no smithing recipe for diamond saddlebag");
        ItemStack out = found.get().value().assemble(input);
        helper.assertTrue(out.is(ModItems.NETHERITE_SADDLEBAG.get()), "wrong result " + out);
        assertContents(helper, out, "recipe");

        // And an EMPTY diamond bag upgrades to an empty netherite bag (no phantom contents invented).
        ItemStack empty = found.get().value().assemble(smithingInput(new ItemStack(ModItems.DIAMOND_SADDLEBAG.get())));
        helper.assertTrue(empty.is(ModItems.NETHERITE_SADDLEBAG.get()), "empty upgrade wrong item");
        helper.assertTrue(SaddlebagItem.getContents(empty).stream().allMatch(ItemStack::isEmpty), "empty bag gained items");

        // Only the diamond base upgrades: leather / iron / gold bags are not valid bases.
        for (Item other : List.of(ModItems.LEATHER_SADDLEBAG.get(), ModItems.IRON_SADDLEBAG.get(), ModItems.GOLD_SADDLEBAG.get())) {
            // Same template and ingot as the diamond case, so only the base decides whether
            // anything matches.
            helper.assertTrue(level.recipeAccess().getRecipeFor(RecipeType.SMITHING, smithingInput(new ItemStack(other)), level).isEmpty(),
                    other + " must not upgrade");
        }
        helper.succeed();
    }

    /**
     * An iron bag has NO smithing result: no smithing recipe matches it, and the real
     * {@link SmithingMenu} leaves its result slot empty.
     */
    public static void ironSaddlebagHasNoSmithingResult(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        helper.assertTrue(level.recipeAccess()
                        .getRecipeFor(RecipeType.SMITHING, smithingInput(new ItemStack(ModItems.IRON_SADDLEBAG.get())), level)
                        .isEmpty(),
                "iron bag must not upgrade");

        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Drives the real menu so its slot and result logic is covered, not just the recipe.
        SmithingMenu menu = new SmithingMenu(0, player.getInventory());
        // Slots: 0 template, 1 base, 2 addition.
        menu.getSlot(0).set(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
        menu.getSlot(1).set(new ItemStack(ModItems.IRON_SADDLEBAG.get()));
        menu.getSlot(2).set(new ItemStack(Items.NETHERITE_INGOT));
        // The result slot is only filled when createResult runs after all three inputs are set.
        menu.createResult();
        // The result slot index is read from the menu rather than hard-coded.
        helper.assertTrue(menu.getSlot(menu.getResultSlot()).getItem().isEmpty(),
                "smithing menu produced a result for an iron bag: " + menu.getSlot(menu.getResultSlot()).getItem());
        helper.succeed();
    }

    /** Contents survive the upgrade through the real {@link SmithingMenu}, the path a player actually uses. */
    public static void smithingMenuPreservesContents(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        SmithingMenu menu = new SmithingMenu(0, player.getInventory());
        menu.getSlot(0).set(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
        menu.getSlot(1).set(diamondBagWithContents());
        menu.getSlot(2).set(new ItemStack(Items.NETHERITE_INGOT));
        menu.createResult();
        // Read before any take, so the check sees the assembled result with its contents.
        ItemStack out = menu.getSlot(menu.getResultSlot()).getItem();
        helper.assertTrue(out.is(ModItems.NETHERITE_SADDLEBAG.get()), "menu result wrong: " + out);
        assertContents(helper, out, "menu");
        helper.succeed();
    }

}
