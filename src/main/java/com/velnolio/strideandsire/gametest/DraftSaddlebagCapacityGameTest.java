package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.menu.StrideAndSireHorseMenu;
import com.velnolio.strideandsire.registry.ModItems;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/**
 * In-engine behaviour check of the {@link LineageTrait#DRAFT} saddlebag capacity upgrade: a MANIFEST
 * Draft unlocks the second saddlebag row (18 slots), anything else leaves it gated, all saddlebag
 * items survive the capacity change, and losing then regaining the trait re-gates and re-exposes
 * the 18th slot of an already open menu.
 */
public final class DraftSaddlebagCapacityGameTest {
    private DraftSaddlebagCapacityGameTest() {}

    /**
     * One horse is reused through four menus, so the steps must stay in this order. Items placed
     * through the first menu are written into the bag stack, and the later menus read that same
     * stack back.
     */
    public static void draftTraitUnlocksEighteenSlotsAndPreservesItems(GameTestHelper helper) {
        helper.makeFloor();

        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        Horse horse = helper.spawn(EntityTypes.HORSE, 1, 1, 1);
        horse.setTamed(true);
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        SaddlebagAccess.set(horse, new ItemStack(ModItems.LEATHER_SADDLEBAG.get()));

        // No Draft: only the original 9 slots are active.
        StrideAndSireHorseMenu menuWithoutDraft = new StrideAndSireHorseMenu(1, player.getInventory(), horse);
        helper.assertValueEqual(countActiveSaddlebagSlots(menuWithoutDraft), 9,
                "horse without Draft should expose 9 active saddlebag slots");
        // Counts 1 to 9 differ per slot, so any shift in position after a capacity change shows up
        // as a count mismatch.
        int startWithoutDraft = menuWithoutDraft.getSaddlebagContentStart();
        for (int i = 0; i < 9; i++) {
            menuWithoutDraft.getSlot(startWithoutDraft + i).set(new ItemStack(Items.DIAMOND, i + 1));
        }

        // LATENT is a carrier, not an active effect: still 9 slots.
        HorseGeneticsAccess.set(horse, LineageTrait.DRAFT, TraitState.LATENT);
        StrideAndSireHorseMenu menuLatentDraft = new StrideAndSireHorseMenu(2, player.getInventory(), horse);
        helper.assertValueEqual(countActiveSaddlebagSlots(menuLatentDraft), 9,
                "horse with LATENT Draft should still expose only 9 active saddlebag slots");

        // MANIFEST unlocks the second row: 18 slots.
        HorseGeneticsAccess.set(horse, LineageTrait.DRAFT, TraitState.MANIFEST);
        StrideAndSireHorseMenu menuWithDraft = new StrideAndSireHorseMenu(3, player.getInventory(), horse);
        helper.assertValueEqual(countActiveSaddlebagSlots(menuWithDraft), 18,
                "horse with MANIFEST Draft should expose 18 active saddlebag slots on next menu open");

        // The 9 original items survive the capacity change and stay at their slots/counts.
        int startWithDraft = menuWithDraft.getSaddlebagContentStart();
        for (int i = 0; i < 9; i++) {
            ItemStack stack = menuWithDraft.getSlot(startWithDraft + i).getItem();
            helper.assertTrue(stack.is(Items.DIAMOND) && stack.getCount() == i + 1,
                    "slot " + i + " should preserve its diamonds after gaining Draft, got " + stack);
        }
        // Index 17 is the 18th bag slot and is only reachable while Draft is MANIFEST. The emerald
        // placed here is checked again after the trait is dropped.
        menuWithDraft.getSlot(startWithDraft + 17).set(new ItemStack(Items.EMERALD, 5));
        helper.assertTrue(menuWithDraft.getSlot(startWithDraft + 17).getItem().is(Items.EMERALD),
                "18th slot should accept items when Draft is MANIFEST");

        // Dropping the trait gates the 18th slot again, preserving the bag contents.
        HorseGeneticsAccess.set(horse, LineageTrait.DRAFT, TraitState.ABSENT);
        StrideAndSireHorseMenu menuAfterLosingDraft = new StrideAndSireHorseMenu(4, player.getInventory(), horse);
        helper.assertValueEqual(countActiveSaddlebagSlots(menuAfterLosingDraft), 9,
                "horse after losing Draft should expose 9 active saddlebag slots");
        int startAfterLoss = menuAfterLosingDraft.getSaddlebagContentStart();
        for (int i = 0; i < 9; i++) {
            ItemStack stack = menuAfterLosingDraft.getSlot(startAfterLoss + i).getItem();
            helper.assertTrue(stack.is(Items.DIAMOND) && stack.getCount() == i + 1,
                    "slot " + i + " should preserve its diamonds after losing Draft, got " + stack);
        }

        // Every menu builds the same 18 bag sub-slots at the same indices; only the live Draft
        // state decides which of them are active and accept placement or pickup.
        int slotCount = menuWithoutDraft.slots.size();
        // The menu opened before any Draft change is the baseline. Slot layout must be identical
        // whatever the trait state was when each menu was built.
        for (StrideAndSireHorseMenu menu : new StrideAndSireHorseMenu[]{menuLatentDraft, menuWithDraft, menuAfterLosingDraft}) {
            helper.assertValueEqual(menu.slots.size(), slotCount,
                    "menu slot count must not depend on the Draft trait");
            helper.assertValueEqual(menu.getSaddlebagContentSlotCount(), 18,
                    "bag sub-slots are always appended");
            helper.assertValueEqual(menu.getSaddlebagContentStart(), startWithoutDraft,
                    "bag sub-slot indices are stable");
        }
        // This Slot belongs to the menu built while Draft was MANIFEST, but the trait is now
        // ABSENT. The checks below therefore prove that activity is read live, not fixed when the
        // menu was built.
        Slot eighteenth = menuWithDraft.getSlot(startWithDraft + 17);
        helper.assertTrue(!menuWithDraft.isDraftManifest(),
                "data slot must report the live (absent) Draft state");
        helper.assertTrue(!eighteenth.isActive()
                        && !eighteenth.mayPlace(new ItemStack(Items.EMERALD))
                        && !eighteenth.mayPickup(player),
                "18th slot must be inactive, reject placement and pickup while Draft is not MANIFEST");

        // The item stored in the hidden 18th slot stays in the bag data: inaccessible, but not deleted...
        ItemStack hidden = SaddlebagItem.getContents(SaddlebagAccess.get(horse), 18).get(17);
        // The contents are read straight from the bag stack at size 18, bypassing menu gating, so
        // a hidden item is seen here only if it is still stored.
        helper.assertTrue(hidden.is(Items.EMERALD) && hidden.getCount() == 5,
                "item in the hidden 18th slot must be preserved in the bag, got " + hidden);

        // ...and regaining Draft unlocks the slot again and re-exposes that same item.
        HorseGeneticsAccess.set(horse, LineageTrait.DRAFT, TraitState.MANIFEST);
        // No new menu is opened: the same Slot object must flip back to active once the trait
        // returns.
        helper.assertTrue(menuWithDraft.isDraftManifest() && eighteenth.isActive()
                        && eighteenth.mayPickup(player),
                "18th slot must unlock again when Draft is regained");
        helper.assertTrue(eighteenth.getItem().is(Items.EMERALD) && eighteenth.getItem().getCount() == 5,
                "hidden item must reappear in the 18th slot, got " + eighteenth.getItem());

        // The second bag row's slot frames (slot y + 17) must end more than 12 px above the
        // topmost player inventory slot, leaving room for the inventory label.
        int playerTop = Integer.MAX_VALUE;
        // Finds the top row of the player inventory as the smallest y among slots backed by an
        // Inventory.
        for (Slot slot : menuWithDraft.slots) {
            if (slot.container instanceof Inventory) {
                playerTop = Math.min(playerTop, slot.y);
            }
        }
        // For example, if the 18th slot sits at y=36, its frame ends at 53, so the player
        // inventory must start below y=65.
        int secondRowFrameBottom = eighteenth.y + 17;
        helper.assertTrue(secondRowFrameBottom < playerTop - 12,
                "second bag row (frame bottom y=" + secondRowFrameBottom
                        + ") overlaps the inventory label/slots (top y=" + playerTop + ")");

        helper.succeed();
    }

    /**
     * Only saddlebag content slots are counted. Player inventory and equipment slots are skipped
     * even when active.
     */
    private static int countActiveSaddlebagSlots(StrideAndSireHorseMenu menu) {
        int count = 0;
        for (Slot slot : menu.slots) {
            if (menu.isSaddlebagContentSlot(slot.index) && slot.isActive()) {
                count++;
            }
        }
        return count;
    }
}
