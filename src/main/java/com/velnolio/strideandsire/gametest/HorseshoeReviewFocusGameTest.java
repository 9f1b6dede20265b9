package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.enchantment.HorseshoeEnchantments;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameType;

/**
 * End-to-end check of the diamond-to-netherite upgrade flow: U-shaped crafting
 * grid -> diamond shoe carrying Feather Step and partial damage -> horse equip
 * -> unequip -> combine with a netherite ingot on the smithing table ->
 * netherite shoe retains Feather Step and the matching partial durability
 * instead of resetting to full.
 */
public final class HorseshoeReviewFocusGameTest {

    private HorseshoeReviewFocusGameTest() {
    }

    // U shape in a 3x3 crafting grid.
    private static final boolean[] U_SHAPE = {true, false, true, true, false, true, false, true, false};

    public static void diamondToNetheriteFlow(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Holder<Enchantment> feather = level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(HorseshoeEnchantments.FEATHER_STEP);

        // 1. Crafting: place diamonds in the U shape and resolve the
        // registered recipe through normal vanilla recipe lookup.
        List<ItemStack> items = new ArrayList<>();
        // Flags are read row by row (X.X, X.X, .X.), which places five diamonds. False cells
        // become empty stacks so the input keeps its full 3x3 size.
        for (boolean f : U_SHAPE) {
            items.add(f ? new ItemStack(Items.DIAMOND) : ItemStack.EMPTY);
        }
        CraftingInput input = CraftingInput.of(3, 3, items);
        Optional<RecipeHolder<CraftingRecipe>> recipe = level.recipeAccess()
                .getRecipeFor(RecipeType.CRAFTING, input, level);
        helper.assertTrue(recipe.isPresent(), "no crafting recipe for diamond U shape");
        ItemStack crafted = recipe.get().value().assemble(input);
        helper.assertTrue(crafted.is(ModItems.DIAMOND_HORSESHOE.get()), "crafted wrong item " + crafted);

        // 2. Set up the diamond stage: Feather Step + partial damage on durability.
        crafted.enchant(feather, 1);
        // This is half of the diamond shoe's 300 max. Any other value changes the expected 200
        // after the upgrade.
        crafted.setDamageValue(150); // diamond max 300 -> 150 left
        helper.assertValueEqual(crafted.getMaxDamage(), 300, "diamond max damage");

        // 3. Equip: spawn a horse and put the shoe into the horseshoe attachment slot.
        Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        HorseshoeAccess.set(horse, crafted);
        ItemStack equipped = HorseshoeAccess.get(horse);
        helper.assertTrue(equipped.is(ModItems.DIAMOND_HORSESHOE.get()), "diamond shoe not equipped");

        // 4. Unequip: take the shoe out of the slot.
        ItemStack removed = equipped.copy();
        // The copy is taken before the slot is cleared, so the removed shoe's damage check does
        // not rely on the stack instance the slot held.
        HorseshoeAccess.set(horse, ItemStack.EMPTY);
        helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(), "slot not emptied");
        helper.assertValueEqual(removed.getDamageValue(), 150, "removed shoe damage");

        // 5. Combine with a netherite ingot on the smithing table.
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Slot 0 holds the template, slot 1 the base item and slot 2 the addition. Swapping them
        // yields no netherite result.
        SmithingMenu menu = new SmithingMenu(0, player.getInventory());
        menu.getSlot(0).set(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
        menu.getSlot(1).set(removed);
        menu.getSlot(2).set(new ItemStack(Items.NETHERITE_INGOT));
        // This runs only after all three inputs are placed, so the result slot reflects the
        // complete combination.
        menu.createResult();
        // The result is copied so that later menu activity cannot change the stack under test.
        ItemStack out = menu.getSlot(menu.getResultSlot()).getItem().copy();

        // 6. Assert the upgraded netherite shoe: Feather Step and partial
        // durability were kept (ratio), not reset to a full netherite shoe.
        helper.assertTrue(out.is(ModItems.NETHERITE_HORSESHOE.get()), "smithing result wrong: " + out);
        helper.assertValueEqual(EnchantmentHelper.getItemEnchantmentLevel(feather, out), 1,
                "feather step level after upgrade");
        helper.assertValueEqual(out.getMaxDamage(), 400, "netherite max damage");
        // Damage is carried over by ratio: 150 of 300 is half used, so the 400-point netherite
        // shoe must show 200. A reset would show 0.
        helper.assertValueEqual(out.getDamageValue(), 200, "damage after upgrade (ratio)");

        // 7. Back on the horse: still Feather Step, still the same damage.
        HorseshoeAccess.set(horse, out);
        ItemStack held = HorseshoeAccess.get(horse);
        helper.assertTrue(held.is(ModItems.NETHERITE_HORSESHOE.get()), "netherite shoe not equipped");
        helper.assertValueEqual(EnchantmentHelper.getItemEnchantmentLevel(feather, held), 1,
                "equipped feather step level");
        helper.assertValueEqual(held.getDamageValue(), 200, "equipped damage");
        // This is reached only if no assertion above has thrown.
        helper.succeed();
    }
}
