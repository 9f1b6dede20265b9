/*
 * Builds a tamed, saddled donkey with a chest and a gold saddlebag, opens the mod's horse menu on
 * it, and drives shift-click moves between player, chest and bag. After each move, assertIsolated
 * checks that chest slots hold only CHEST_ITEMS and bag slots only BAG_ITEMS, both in the storage
 * and in the menu's view of it. The test then kills that donkey and a second one carrying a
 * leather bag with one explosion. It waits until assertBagDrop finds one dropped gold bag with its
 * contents and one emptied leather bag. bagWithItems gives every bag the same fixed contents,
 * which the drop checks rely on.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.menu.StrideAndSireHorseMenu;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.List;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractMountInventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Checks chest/saddlebag isolation in the horse menu and saddlebag drops from donkeys killed together. */
public final class SaddlebagReviewFocusGameTest {
    private SaddlebagReviewFocusGameTest() {}

    /**
     * Every item the test places in the chest; any other item found there has leaked from the bag.
     */
    private static final Set<Item> CHEST_ITEMS = Set.of(Items.COBBLESTONE, Items.COAL, Items.APPLE);
    /**
     * Diamond and emerald come from bagWithItems and gold nuggets from the overflow step, so these
     * are the only items a bag may hold.
     */
    private static final Set<Item> BAG_ITEMS = Set.of(Items.EMERALD, Items.DIAMOND, Items.GOLD_NUGGET);

    /**
     * Shift-clicking between the player, the chest and the saddlebag never moves items into the wrong
     * storage. Then two donkeys die to one explosion: the gold bag drops with its contents, the leather
     * bag drops emptied.
     */
    public static void chestBagIsolationAndSameTickExplosion(GameTestHelper helper) {
        helper.makeFloor();
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        Inventory inventory = player.getInventory();

        Donkey gold = helper.spawn(EntityTypes.DONKEY, 1, 1, 2);
        gold.setTamed(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CHEST));
        // The donkey gets its chest through the normal interaction with a chest in hand, so the
        // chest container exists before the menu is built.
        gold.mobInteract(player, InteractionHand.MAIN_HAND);
        helper.assertTrue(gold.hasChest(), "donkey should have a chest");
        gold.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        SaddlebagAccess.set(gold, bagWithItems(ModItems.GOLD_SADDLEBAG.get()));
        // Clearing removes any leftovers from setup, so the later countItem checks measure only
        // what the moves deliver.
        inventory.clearContent();

        StrideAndSireHorseMenu menu = new StrideAndSireHorseMenu(1, inventory, gold);
        Container chest = StrideAndSireHorseMenu.horseInventory(gold);
        int chestSize = AbstractMountInventoryMenu.getInventorySize(gold.getInventoryColumns());
        // Chest slots start at menu slot 2; the player's inventory follows them.
        int chestStart = 2;
        int bagStart = menu.getSaddlebagContentStart();
        // This is the menu index of player inventory slot 9, the slot the later steps fill before
        // shift-clicking.
        int firstMainSlot = 2 + chestSize;

        // Cobblestone and coal are both CHEST_ITEMS, so the initial check passes only if the bag
        // view does not show them.
        chest.setItem(0, new ItemStack(Items.COBBLESTONE, 10));
        chest.setItem(1, new ItemStack(Items.COAL, 4));
        assertIsolated(helper, menu, chest, gold, "initial");

        // Chest slot 0 holds the 10 cobblestone set above.
        menu.quickMoveStack(player, chestStart);
        assertIsolated(helper, menu, chest, gold, "after chest->player");
        helper.assertValueEqual(inventory.countItem(Items.COBBLESTONE), 10, "chest item should reach the player");

        // The first bag slot holds the 3 diamonds from bagWithItems, which is why exactly 3
        // diamonds are expected in the inventory afterwards.
        menu.quickMoveStack(player, bagStart);
        assertIsolated(helper, menu, chest, gold, "after bag->player");
        helper.assertValueEqual(inventory.countItem(Items.DIAMOND), 3, "bag item should reach the player");

        inventory.clearContent();
        inventory.setItem(9, new ItemStack(Items.APPLE, 5));
        menu.quickMoveStack(player, firstMainSlot);
        assertIsolated(helper, menu, chest, gold, "after player->chest");
        helper.assertValueEqual(chest.countItem(Items.APPLE), 5, "apple should land in the chest");

        // Filling every empty chest slot with full stacks leaves no room for gold nuggets, so a
        // correct move must send them to the bag instead.
        for (int i = 0; i < chestSize; i++) if (chest.getItem(i).isEmpty()) chest.setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        inventory.setItem(9, new ItemStack(Items.GOLD_NUGGET, 6));
        menu.quickMoveStack(player, firstMainSlot);
        assertIsolated(helper, menu, chest, gold, "after player->bag");
        helper.assertValueEqual(chest.countItem(Items.GOLD_NUGGET), 0, "player item leaked into the full chest");
        // All 6 nuggets must be in the bag; together with the zero count in the chest, this proves
        // the overflow goes only to the bag.
        helper.assertValueEqual(count(SaddlebagItem.getContents(SaddlebagAccess.get(gold)), Items.GOLD_NUGGET), 6, "player item should overflow into the bag");

        // Earlier moves took the diamonds out and added nuggets, so the bag is reset to the known
        // contents that assertBagDrop expects.
        SaddlebagAccess.set(gold, bagWithItems(ModItems.GOLD_SADDLEBAG.get()));
        Donkey leather = helper.spawn(EntityTypes.DONKEY, 3, 1, 2);
        leather.setTamed(true);
        leather.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        SaddlebagAccess.set(leather, bagWithItems(ModItems.LEATHER_SADDLEBAG.get()));
        // At 1 health, a power 1.5 explosion centred between the two donkeys can kill both in the
        // same tick; NONE leaves blocks intact.
        gold.setHealth(1.0F);
        leather.setHealth(1.0F);
        Vec3 mid = gold.position().add(leather.position()).scale(0.5);
        helper.getLevel().explode(null, mid.x, mid.y + 0.5, mid.z, 1.5F, Level.ExplosionInteraction.NONE);
        // Death is asserted right after explode, which confirms both died in the same tick before
        // any drop is checked.
        helper.assertTrue(gold.isDeadOrDying() && leather.isDeadOrDying(), "both donkeys should die to the one explosion");
        // Drops may appear later than the death, so both checks are retried until they pass.
        helper.succeedWhen(() -> {
            assertBagDrop(helper, ModItems.GOLD_SADDLEBAG.get(), true);
            assertBagDrop(helper, ModItems.LEATHER_SADDLEBAG.get(), false);
        });
    }

    private static ItemStack bagWithItems(Item bagItem) {
        ItemStack bag = new ItemStack(bagItem);
        // Four slots: 3 diamonds in slot 0 and 7 emeralds in slot 3, with the two middle slots
        // empty.
        SaddlebagItem.setContents(bag, List.of(new ItemStack(Items.DIAMOND, 3), ItemStack.EMPTY, ItemStack.EMPTY, new ItemStack(Items.EMERALD, 7)));
        return bag;
    }

    private static int count(List<ItemStack> stacks, Item item) {
        return stacks.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Both the container and the menu slots are checked, so a leak that shows up in only one of
     * them still fails; chest slot i appears at menu slot 2 + i.
     */
    private static void assertIsolated(GameTestHelper helper, StrideAndSireHorseMenu menu, Container chest, Donkey donkey, String step) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack s = chest.getItem(i);
            helper.assertTrue(s.isEmpty() || CHEST_ITEMS.contains(s.getItem()), step + ": bag item in chest slot " + i + ": " + s);
            ItemStack shown = menu.getSlot(2 + i).getItem();
            helper.assertTrue(shown.isEmpty() || CHEST_ITEMS.contains(shown.getItem()), step + ": bag item in chest menu slot " + i);
        }
        NonNullList<ItemStack> contents = SaddlebagItem.getContents(SaddlebagAccess.get(donkey));
        for (int i = 0; i < contents.size(); i++) {
            ItemStack s = contents.get(i);
            helper.assertTrue(s.isEmpty() || BAG_ITEMS.contains(s.getItem()), step + ": chest item in bag slot " + i + ": " + s);
            ItemStack shown = menu.getSlot(menu.getSaddlebagContentStart() + i).getItem();
            helper.assertTrue(shown.isEmpty() || BAG_ITEMS.contains(shown.getItem()), step + ": chest item in bag menu slot " + i);
        }
    }

    private static void assertBagDrop(GameTestHelper helper, Item bag, boolean contentsIntact) {
        // Exactly one entity of this bag type must exist, so both a missing drop and a duplicate
        // drop fail.
        List<ItemEntity> drops = helper.getEntities(EntityTypes.ITEM).stream().filter(e -> e.getItem().is(bag)).toList();
        helper.assertValueEqual(drops.size(), 1, "dropped " + bag + " count");
        NonNullList<ItemStack> contents = SaddlebagItem.getContents(drops.get(0).getItem());
        if (contentsIntact) {
            // These slot indices and counts match those set by bagWithItems.
            helper.assertTrue(contents.get(0).is(Items.DIAMOND) && contents.get(0).getCount() == 3 && contents.get(3).is(Items.EMERALD) && contents.get(3).getCount() == 7, bag + " should keep its contents: " + contents);
        } else {
            helper.assertTrue(contents.stream().allMatch(ItemStack::isEmpty), bag + " should be emptied: " + contents);
        }
    }

}
