/*
 * Checks that each of the five saddlebag tiers is registered under the expected id with the right
 * material, and that a fresh stack has the expected item properties. It then writes a short slot
 * list into the bag's container and reads it back. Each assertion throws on failure, so the shared
 * check stops at the first mismatch.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagMaterial;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

/**
 * Smoke tests that every saddlebag tier is registered through {@link ModItems} with the expected
 * material, and that its {@link net.minecraft.core.component.DataComponents#CONTAINER} component
 * round-trips through {@link SaddlebagItem#getContents} and {@link SaddlebagItem#setContents}.
 */
public final class SaddlebagItemGameTest {

    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private SaddlebagItemGameTest() {}

    /**
     * The tiers are checked in order, and any failed assertion ends the test early, so succeed is
     * reached only if all five pass.
     */
    public static void saddlebagItemsAreRegisteredWithContainer(GameTestHelper helper) {
        check(helper, ModItems.LEATHER_SADDLEBAG, SaddlebagMaterial.LEATHER);
        check(helper, ModItems.IRON_SADDLEBAG, SaddlebagMaterial.IRON);
        check(helper, ModItems.DIAMOND_SADDLEBAG, SaddlebagMaterial.DIAMOND);
        check(helper, ModItems.GOLD_SADDLEBAG, SaddlebagMaterial.GOLD);
        check(helper, ModItems.NETHERITE_SADDLEBAG, SaddlebagMaterial.NETHERITE);
        helper.succeed();
    }

    private static void check(
            GameTestHelper helper, RegistryObject<? extends Item> holder, SaddlebagMaterial expected) {
        // The expected registry path and the message prefix come from the enum constant, e.g. IRON
        // gives "iron_saddlebag".
        String name = expected.name().toLowerCase(Locale.ROOT) + "_saddlebag";
        // The null and presence test comes first so that getId and get below are not reached on a
        // missing holder.
        helper.assertTrue(holder != null && holder.isPresent(), name + " is not registered");
        // The full id must be the mod namespace plus the derived path, e.g.
        // "strideandsire:diamond_saddlebag".
        helper.assertTrue(
                holder.getId().toString().equals("strideandsire:" + name),
                name + " has wrong id " + holder.getId());

        Item item = holder.get();
        // The pattern match checks the type and the material in one condition; a plain Item fails
        // before getMaterial is called.
        helper.assertTrue(
                item instanceof SaddlebagItem i && i.getMaterial() == expected, name + " material mismatch");

        var stack = new ItemStack(item);
        helper.assertValueEqual(stack.getMaxStackSize(), 1, name + " max stack size");
        helper.assertTrue(!stack.isDamageableItem(), name + " must have no durability");
        helper.assertTrue(!stack.has(DataComponents.ENCHANTABLE), name + " must not be enchantable");
        // Only NETHERITE must carry DAMAGE_RESISTANT: for it both sides are true, and for every
        // other tier both must be false.
        helper.assertValueEqual(
                stack.has(DataComponents.DAMAGE_RESISTANT),
                expected == SaddlebagMaterial.NETHERITE,
                name + " fire resistance");

        // A fresh stack already carries a 9-slot CONTAINER component.
        helper.assertTrue(stack.has(DataComponents.CONTAINER), name + " fresh stack has no container component");
        helper.assertValueEqual(SaddlebagItem.containerSize(stack), 9, name + " container size");

        // Round-trip: write a stack into a known slot and check that it reads back there while
        // every other slot stays empty.
        var contents = SaddlebagItem.getContents(stack);
        // Even an untouched container must read back as nine slots, all of them empty.
        helper.assertValueEqual(contents.size(), 9, name + " contents list size");
        for (var slot : contents) {
            helper.assertTrue(slot.isEmpty(), name + " fresh container must be empty");
        }

        // Only five entries are passed, with diamonds at index 4; the checks below need
        // setContents to pad the rest so the read-back still has nine slots.
        SaddlebagItem.setContents(stack, List.of(
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                new ItemStack(Items.DIAMOND, 3)));
        var back = SaddlebagItem.getContents(stack);
        helper.assertValueEqual(back.size(), 9, name + " contents size after write");
        helper.assertTrue(
                back.get(4).is(Items.DIAMOND) && back.get(4).getCount() == 3,
                name + " slot 4 round-trip");
        // Slot 4 was checked above; every other index must come back empty, including indices 5 to
        // 8, which were never written.
        for (int slot = 0; slot < back.size(); slot++) {
            if (slot == 4) continue;
            helper.assertTrue(back.get(slot).isEmpty(), name + " slot " + slot + " should be empty");
        }
    }
}
