/*
 * Checks in a game test that each of the five horseshoe registry entries exists under the expected
 * id and holds a horseshoe item of the matching material. It also checks that a stack of that item
 * has the material's base durability, a stack size of 1 and an enchantable component, and that it
 * carries a damage-resistant component only for netherite. The public test calls the private check
 * once per material and reaches succeed only if no assertion has thrown before it.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.item.horseshoe.HorseshoeItem;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeMaterial;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

/** Item registrations: one horseshoe item per material, with its base durability and a stack size of 1. */
public final class HorseshoeItemGameTest {

    private HorseshoeItemGameTest() {
    }

    public static void horseshoeItemsAreRegisteredWithCorrectMaterial(GameTestHelper helper) {
        check(helper, ModItems.COPPER_HORSESHOE, HorseshoeMaterial.COPPER);
        check(helper, ModItems.IRON_HORSESHOE, HorseshoeMaterial.IRON);
        check(helper, ModItems.DIAMOND_HORSESHOE, HorseshoeMaterial.DIAMOND);
        check(helper, ModItems.GOLD_HORSESHOE, HorseshoeMaterial.GOLD);
        check(helper, ModItems.NETHERITE_HORSESHOE, HorseshoeMaterial.NETHERITE);
        helper.succeed();
    }

    /**
     * The expected name comes from the enum-style constant name. For example, GOLD becomes
     * "gold_horseshoe" and must match the id "strideandsire:gold_horseshoe". The root locale keeps
     * the lowercasing the same whatever the server's default locale is.
     */
    private static void check(GameTestHelper helper, RegistryObject<? extends Item> holder,
            HorseshoeMaterial expected) {
        String name = expected.name().toLowerCase(Locale.ROOT) + "_horseshoe";

        // The null test comes first and a failed assertion throws, so the id lookup on the next
        // line never runs on a missing holder.
        helper.assertTrue(holder != null && holder.isPresent(), name + " is not registered");
        helper.assertTrue(holder.getId().toString().equals("strideandsire:" + name),
                name + " has wrong id " + holder.getId());

        Item item = holder.get();
        helper.assertTrue(item instanceof HorseshoeItem i && i.getMaterial() == expected,
                name + " material mismatch");

        ItemStack stack = new ItemStack(item);
        // Max damage is read from a fresh stack, so it reflects what the item's properties give a
        // newly created stack.
        helper.assertValueEqual(stack.getMaxDamage(), expected.baseDurability(), name + " max damage");
        helper.assertValueEqual(stack.getMaxStackSize(), 1, name + " max stack size");

        helper.assertTrue(stack.has(DataComponents.ENCHANTABLE), name + " is not enchantable");
        if (expected == HorseshoeMaterial.DIAMOND) {
            // Diamond horseshoes have an enchantability of 10
            helper.assertValueEqual(stack.get(DataComponents.ENCHANTABLE).value(), 10, name + " enchantability");
        }

        // The damage-resistant component serves as the fire-resistance marker. It must be present
        // for netherite and absent for each other material.
        boolean fireResistant = stack.has(DataComponents.DAMAGE_RESISTANT);
        helper.assertValueEqual(fireResistant, expected == HorseshoeMaterial.NETHERITE, name + " fire resistance");
    }
}
