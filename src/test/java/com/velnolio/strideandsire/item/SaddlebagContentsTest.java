/*
 * Checks how saddlebag stacks store items. A bag holds nine slots, or eighteen with draft. The
 * stored list stays 18 long once anything sits past slot nine, and only the first 18 entries are
 * written. A destroyed bag item spills its contents where it lay, and the tooltip shows one bonus
 * line keyed by material.
 */
package com.velnolio.strideandsire.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.junit.jupiter.api.Test;

class SaddlebagContentsTest {
    /**
     * Builds count entries, all empty except the last, which holds 3 diamonds; count must be at
     * least 1.
     */
    private static List<ItemStack> stacks(int count) {
        List<ItemStack> list = new ArrayList<>(Collections.nCopies(count, ItemStack.EMPTY));
        list.set(count - 1, new ItemStack(Items.DIAMOND, 3));
        return list;
    }

    @Test
    void contentsHoldNineSlotsOrEighteenForDraftAndKeepStacksBeyondNine() {
        TestGame.server();
        ItemStack bag = new ItemStack(ModItems.IRON_SADDLEBAG.get());
        assertEquals(9, SaddlebagItem.containerSize(bag));
        assertEquals(18, SaddlebagItem.containerSize(bag, true));
        // A stack that is not a saddlebag has size 0.
        assertEquals(0, SaddlebagItem.containerSize(new ItemStack(Items.CHEST), true));

        // Five entries are padded to nine on read, with the diamonds kept at index 4.
        SaddlebagItem.setContents(bag, stacks(5));
        List<ItemStack> back = SaddlebagItem.getContents(bag);
        assertEquals(9, back.size());
        assertTrue(back.get(4).is(Items.DIAMOND) && back.get(4).getCount() == 3);

        // With 14 entries the diamonds sit at index 13, past slot nine, so the full 18-entry list
        // is kept.
        SaddlebagItem.setContents(bag, stacks(14));
        assertEquals(18, SaddlebagItem.getContents(bag).size(), "a stack past slot 9 keeps the full list");
        assertTrue(SaddlebagItem.getContents(bag).get(13).is(Items.DIAMOND));
        // With 20 entries the diamonds at index 19 fall past slot 18 and are not written, so every
        // slot reads back empty.
        SaddlebagItem.setContents(bag, stacks(20));
        assertTrue(SaddlebagItem.getContents(bag).stream().allMatch(ItemStack::isEmpty), "only 18 slots are written");

        // A saddlebag cannot be put inside other container items.
        assertFalse(bag.getItem().canFitInsideContainerItems());
    }

    @Test
    void destroyedBagSpillsItsContentsAndTheTooltipNamesItsBonus() {
        ServerLevel level = TestGame.level();
        ItemStack bag = new ItemStack(ModItems.GOLD_SADDLEBAG.get());
        SaddlebagItem.setContents(bag, stacks(2));
        // An item entity at (1, 2, 3) holds the bag, and the bag's destruction hook is run on it.
        ItemEntity entity = new ItemEntity(level, 1, 2, 3, bag);
        bag.getItem().onDestroyed(entity);

        // The bag stack left on the entity must be empty.
        assertTrue(SaddlebagItem.getContents(entity.getItem()).stream().allMatch(ItemStack::isEmpty));
        // A separate item entity with the 3 diamonds must appear at the bag entity's height of 2.
        assertTrue(level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity item && item != entity
                && item.getItem().is(Items.DIAMOND) && item.getItem().getCount() == 3 && item.getY() == 2));

        List<Component> lines = new ArrayList<>();
        bag.getItem().appendHoverText(bag, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, TooltipFlag.NORMAL);
        // A gold bag's tooltip gets exactly one line, the gold bonus translation key.
        assertEquals(List.of("item.strideandsire.saddlebag.bonus.gold"), lines.stream().map(Component::getKey).toList());
    }
}
