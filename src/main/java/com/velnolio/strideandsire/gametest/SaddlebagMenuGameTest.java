package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseEquipmentSlot;
import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.menu.SaddlebagSlot;
import com.velnolio.strideandsire.menu.StrideAndSireHorseMenu;
import com.velnolio.strideandsire.network.HorseEquipmentSyncPacket;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractMountInventoryMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/**
 * Integration tests for the saddlebag storage integrated into the horse GUI: the
 * bag's 9 slots appear as sub-slots of the horse menu next to any chest the horse
 * carries. The chest is the dominant container (quick-move from the player targets
 * it first), and removing the bag carries its contents with it.
 */
public final class SaddlebagMenuGameTest {

    private SaddlebagMenuGameTest() {
    }

    /**
     * The floor keeps the spawned horse from falling out of the test area. Taming lets it take
     * equipment.
     */
    private static Horse tamedHorse(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        horse.setTamed(true);
        return horse;
    }

    private static void saddle(AbstractHorse horse) {
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
    }

    /**
     * Contents are positional: list index i becomes bag sub-slot i.
     */
    private static ItemStack bagWith(Item bagItem, List<ItemStack> contents) {
        ItemStack bag = new ItemStack(bagItem);
        SaddlebagItem.setContents(bag, contents);
        return bag;
    }

    /**
     * Sums across all matching stacks, so items split over several slots still count in full.
     */
    private static int count(List<ItemStack> stacks, Item item) {
        return stacks.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Reads the bag currently equipped on the horse, so each call reflects the latest writes.
     */
    private static NonNullList<ItemStack> bagContents(AbstractHorse horse) {
        return SaddlebagItem.getContents(SaddlebagAccess.get(horse));
    }

    /** A bag may only be equipped after a saddle, and both bag slot paths enforce it. */
    public static void slotRequiresSaddle(GameTestHelper helper) {
        Horse horse = tamedHorse(helper);
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        StrideAndSireHorseMenu menu = new StrideAndSireHorseMenu(1, player.getInventory(), horse);
        SaddlebagSlot bagSlot = menu.getSaddlebagSlot();
        ItemStack gold = new ItemStack(ModItems.GOLD_SADDLEBAG.get());

        // Saddle-less horse: a bag can neither be placed into the slot nor clicked onto it.
        helper.assertTrue(!bagSlot.mayPlace(gold),
                "saddlebag slot must reject a bag on a saddle-less horse");
        // Carries a copy so the stack used for the mayPlace checks is never the one the menu
        // moves.
        menu.setCarried(gold.copy());
        menu.clicked(menu.getSaddlebagSlotIndex(), 0, ContainerInput.PICKUP, player);
        helper.assertTrue(SaddlebagAccess.get(horse).isEmpty(), "bag accepted on a saddle-less horse");
        helper.assertTrue(menu.getCarried().is(ModItems.GOLD_SADDLEBAG.get())
                && menu.getCarried().getCount() == 1, "rejected bag should stay carried, exactly once");
        // Clears the rejected bag from the cursor so it cannot be placed once the horse is
        // saddled.
        menu.setCarried(ItemStack.EMPTY);

        // Once saddled it accepts bags, and only bags.
        saddle(horse);
        helper.assertTrue(bagSlot.mayPlace(gold), "saddlebag slot must accept a bag once saddled");
        helper.assertTrue(!bagSlot.mayPlace(new ItemStack(Items.DIAMOND)),
                "saddlebag slot must reject a diamond");
        helper.assertTrue(!bagSlot.mayPlace(new ItemStack(ModItems.GOLD_HORSESHOE.get())),
                "saddlebag slot must reject a horseshoe");
        helper.assertValueEqual(bagSlot.getMaxStackSize(), 1, "saddlebag slot max stack size");

        // And the clicked placement works end to end.
        menu.setCarried(gold.copy());
        menu.clicked(menu.getSaddlebagSlotIndex(), 0, ContainerInput.PICKUP, player);
        helper.assertTrue(SaddlebagAccess.get(horse).is(ModItems.GOLD_SADDLEBAG.get()),
                "clicked bag should be equipped");
        helper.assertTrue(menu.getCarried().isEmpty(), "placed bag should leave the cursor");
        // The bag slot and the horseshoe slot are separate, so equipping a bag must leave the shoe
        // slot empty.
        helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(), "saddlebag must not touch the horseshoe slot");
        helper.succeed();
    }

    /**
     * On a donkey the chest and the bag share the menu: each side's quick-move stays
     * on its own side, and quick-move from the player fills the chest before the bag.
     */
    public static void donkeyChestAndBagAreIsolated(GameTestHelper helper) {
        helper.makeFloor();
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        Inventory inventory = player.getInventory();
        Donkey donkey = helper.spawn(EntityTypes.DONKEY, 2, 1, 2);
        donkey.setTamed(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CHEST));
        // A chest in the main hand on a tamed donkey attaches it. The assertion below checks that
        // it took.
        donkey.mobInteract(player, InteractionHand.MAIN_HAND);
        helper.assertTrue(donkey.hasChest(), "donkey should have a chest");
        saddle(donkey);
        SaddlebagAccess.set(donkey, new ItemStack(ModItems.GOLD_SADDLEBAG.get()));
        // Drops whatever is left of the chest stack from the hand, so every later countItem starts
        // from zero.
        inventory.clearContent();

        StrideAndSireHorseMenu menu = new StrideAndSireHorseMenu(1, inventory, donkey);
        Container chest = StrideAndSireHorseMenu.horseInventory(donkey);
        int chestSize = AbstractMountInventoryMenu.getInventorySize(donkey.getInventoryColumns());
        helper.assertValueEqual(chestSize, 15, "vanilla donkey chest size");

        // The writable window matches the data sizes exactly: the whole chest and the
        // 9 bag slots, nothing more, nothing less.
        int chestSlots = 0;
        int bagSlots = 0;
        // Chest slots are found by identity with the container horseInventory returns, so a slot
        // backed by any other container does not count.
        for (Slot slot : menu.slots) {
            if (slot.container == chest) {
                chestSlots++;
            }
            // Sub-slots count only while active, because they lock out when no bag is equipped.
            // Here a bag is on, so all 9 must count.
            if (menu.isSaddlebagContentSlot(slot.index) && slot.isActive()) {
                bagSlots++;
            }
        }
        helper.assertValueEqual(chestSlots, chestSize, "addressable chest slots");
        helper.assertValueEqual(bagSlots, 9, "addressable saddlebag slots");
        helper.assertValueEqual(chestSlots + bagSlots, chestSize + 9,
                "total addressable container slots");

        // Isolation: each side's quick-move stays on its own side.
        int chestStart = 2; // chest occupies [2, 2 + chestSize)
        int bagStart = menu.getSaddlebagContentStart();
        // Player-inventory slots follow the chest in the menu, so with the 15-slot chest the first
        // one sits at index 17. The bag sub-slots are located through getSaddlebagContentStart,
        // not by arithmetic.
        int firstMainSlot = 2 + chestSize;
        // Writes straight into the first chest slot; the quick-move must send it to the player,
        // not the bag.
        menu.getSlot(chestStart).set(new ItemStack(Items.COBBLESTONE, 10));
        menu.quickMoveStack(player, chestStart);
        helper.assertValueEqual(count(bagContents(donkey), Items.COBBLESTONE), 0,
                "chest item leaked into the bag");
        helper.assertValueEqual(inventory.countItem(Items.COBBLESTONE), 10,
                "chest item should reach the player");
        inventory.clearContent();

        // A write through the first sub-slot must show up at once in the equipped bag's stored
        // contents.
        menu.getSlot(bagStart).set(new ItemStack(Items.EMERALD, 7));
        helper.assertValueEqual(count(bagContents(donkey), Items.EMERALD), 7,
                "sub-slot write should reach the equipped bag");
        menu.quickMoveStack(player, bagStart);
        helper.assertValueEqual(chest.countItem(Items.EMERALD), 0,
                "bag item leaked into the chest");
        helper.assertValueEqual(count(bagContents(donkey), Items.EMERALD), 0,
                "bag item should have left the bag");
        helper.assertValueEqual(inventory.countItem(Items.EMERALD), 7,
                "bag item should reach the player");
        inventory.clearContent();

        // With the player inventory full, neither side spills into the other.
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            inventory.setItem(i, new ItemStack(Items.DIRT, 64));
        }
        menu.getSlot(chestStart).set(new ItemStack(Items.COBBLESTONE, 10));
        menu.getSlot(bagStart).set(new ItemStack(Items.EMERALD, 7));
        // With nowhere to go, each stack must stay put instead of falling back to the other
        // container.
        menu.quickMoveStack(player, chestStart);
        menu.quickMoveStack(player, bagStart);
        helper.assertValueEqual(chest.countItem(Items.COBBLESTONE), 10, "chest item should stay in the chest");
        helper.assertValueEqual(count(bagContents(donkey), Items.COBBLESTONE), 0,
                "full inventory: chest item leaked into the bag");
        helper.assertValueEqual(count(bagContents(donkey), Items.EMERALD), 7, "bag item should stay in the bag");
        helper.assertValueEqual(chest.countItem(Items.EMERALD), 0,
                "full inventory: bag item leaked into the chest");
        inventory.clearContent();
        // Empties the chest of the cobblestone left by the full-inventory step, so all of its
        // slots are free for the dominance check.
        chest.clearContent();

        // Dominance: with both containers free, the chest takes quick-moved stacks
        // while it has room.
        SaddlebagAccess.set(donkey, new ItemStack(ModItems.GOLD_SADDLEBAG.get()));
        // Inventory slot 9 is the one the first player-inventory menu slot shows, so firstMainSlot
        // addresses this apple stack.
        inventory.setItem(9, new ItemStack(Items.APPLE, 5));
        menu.quickMoveStack(player, firstMainSlot);
        helper.assertValueEqual(chest.countItem(Items.APPLE), 5, "player item should go to the chest first");
        helper.assertValueEqual(count(bagContents(donkey), Items.APPLE), 0,
                "player item went to the bag while the chest had room");
        helper.succeed();
    }

    /**
     * Removing the bag carries its contents with it, re-equipping restores them,
     * swapping bags keeps each bag's own contents, and the sub-slots lock out while
     * no bag sits in the saddlebag slot.
     */
    public static void removingBagCarriesContents(GameTestHelper helper) {
        Horse horse = tamedHorse(helper);
        saddle(horse);
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        Inventory inventory = player.getInventory();
        inventory.clearContent();
        // The empty stack holds a position, so diamonds land in sub-slot 0 and emeralds in
        // sub-slot 2, as checked after re-equipping.
        SaddlebagAccess.set(horse, bagWith(ModItems.IRON_SADDLEBAG.get(), List.of(
                new ItemStack(Items.DIAMOND, 5), ItemStack.EMPTY, new ItemStack(Items.EMERALD, 3))));
        StrideAndSireHorseMenu menu = new StrideAndSireHorseMenu(1, inventory, horse);
        int bagIndex = menu.getSaddlebagSlotIndex();
        int bagStart = menu.getSaddlebagContentStart();

        // The bag's contents show through in the sub-slots while it is equipped.
        helper.assertTrue(menu.getSlot(bagStart).isActive(), "sub-slots should be active with a bag equipped");
        helper.assertTrue(menu.getSlot(bagStart).getItem().is(Items.DIAMOND),
                "sub-slot 0 should show the bag's diamonds");

        // Removing the bag picks the whole bag up, contents included.
        menu.clicked(bagIndex, 0, ContainerInput.PICKUP, player);
        ItemStack carried = menu.getCarried();
        helper.assertTrue(carried.is(ModItems.IRON_SADDLEBAG.get()), "picked-up bag should be carried");
        helper.assertValueEqual(count(SaddlebagItem.getContents(carried), Items.DIAMOND), 5,
                "carried bag diamonds");
        helper.assertValueEqual(count(SaddlebagItem.getContents(carried), Items.EMERALD), 3,
                "carried bag emeralds");
        helper.assertTrue(SaddlebagAccess.get(horse).isEmpty(), "bag should leave the horse");
        for (int i = 0; i < StrideAndSireHorseMenu.SADDLEBAG_CONTENT_SLOTS; i++) {
            Slot sub = menu.getSlot(bagStart + i);
            helper.assertTrue(!sub.isActive() && sub.getItem().isEmpty(),
                    "sub-slot " + i + " should be empty and inactive");
            helper.assertTrue(!sub.mayPickup(player) && !sub.mayPlace(new ItemStack(Items.DIRT)),
                    "sub-slot " + i + " should be locked");
        }

        // Without a bag in the slot, clicking a sub-slot writes nothing anywhere.
        menu.clicked(bagStart, 0, ContainerInput.PICKUP, player);
        helper.assertTrue(menu.getCarried().is(ModItems.IRON_SADDLEBAG.get()),
                "bag should still be carried");
        helper.assertValueEqual(count(SaddlebagItem.getContents(menu.getCarried()), Items.DIAMOND), 5,
                "carried bag diamonds unchanged");

        // Re-equipping restores the bag contents exactly.
        menu.clicked(bagIndex, 0, ContainerInput.PICKUP, player);
        helper.assertTrue(menu.getCarried().isEmpty(), "bag should be equipped again");
        helper.assertValueEqual(count(bagContents(horse), Items.DIAMOND), 5, "re-equipped bag diamonds");
        helper.assertTrue(menu.getSlot(bagStart + 2).getItem().is(Items.EMERALD),
                "sub-slot 2 should show emeralds again");

        // Swapping in a leather bag moves the old contents onto the cursor with it,
        // and the new bag fills empty.
        menu.setCarried(new ItemStack(ModItems.LEATHER_SADDLEBAG.get()));
        menu.clicked(bagIndex, 0, ContainerInput.PICKUP, player);
        helper.assertTrue(SaddlebagAccess.get(horse).is(ModItems.LEATHER_SADDLEBAG.get()),
                "leather bag should be equipped");
        helper.assertValueEqual(count(SaddlebagItem.getContents(menu.getCarried()), Items.DIAMOND), 5,
                "swapped-out bag diamonds");
        helper.assertTrue(menu.getSlot(bagStart).isActive() && menu.getSlot(bagStart).getItem().isEmpty(),
                "sub-slots should show the empty leather bag");

        // Edits through the sub-slots hit the leather bag, not the carried old one.
        menu.getSlot(bagStart).set(new ItemStack(Items.GOLD_INGOT, 2));
        helper.assertValueEqual(count(SaddlebagItem.getContents(menu.getCarried()), Items.GOLD_INGOT), 0,
                "write leaked into the removed bag");
        helper.assertValueEqual(count(bagContents(horse), Items.GOLD_INGOT), 2,
                "write should reach the equipped bag");

        // Swap the iron bag back in, then shift-clicking the bag slot moves the iron
        // bag, its contents included, into the player inventory.
        menu.clicked(bagIndex, 0, ContainerInput.PICKUP, player);
        helper.assertTrue(menu.getCarried().is(ModItems.LEATHER_SADDLEBAG.get()),
                "leather bag should now be carried");
        helper.assertValueEqual(count(SaddlebagItem.getContents(menu.getCarried()), Items.GOLD_INGOT), 2,
                "leather bag keeps its gold");
        // Clears the cursor so the quick-move below is the only thing that can place the iron bag
        // in the inventory.
        menu.setCarried(ItemStack.EMPTY);
        menu.quickMoveStack(player, bagIndex);
        helper.assertTrue(SaddlebagAccess.get(horse).isEmpty(), "quick-moved bag should leave the horse");
        helper.assertValueEqual(inventory.countItem(ModItems.IRON_SADDLEBAG.get()), 1,
                "quick-moved bag in the player inventory");
        // countItem already showed exactly one iron bag, so whichever slot matches is the moved
        // bag.
        ItemStack moved = ItemStack.EMPTY;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(ModItems.IRON_SADDLEBAG.get())) {
                moved = inventory.getItem(i);
            }
        }
        helper.assertValueEqual(count(SaddlebagItem.getContents(moved), Items.DIAMOND), 5,
                "quick-moved bag diamonds");
        // The diamonds have to stay inside the moved bag's contents; a loose diamond means they
        // were unpacked.
        helper.assertValueEqual(inventory.countItem(Items.DIAMOND), 0,
                "contents must not spill into the player inventory");
        helper.assertTrue(!menu.getSlot(bagStart).isActive() && menu.getSlot(bagStart).getItem().isEmpty(),
                "sub-slots should be inactive after the quick-move");
        helper.succeed();
    }

    /**
     * The sub-slots take and give partial stacks, and their edits land directly in
     * the equipped bag's stored contents.
     */
    public static void subSlotWritesReachStorage(GameTestHelper helper) {
        Horse horse = tamedHorse(helper);
        saddle(horse);
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        Inventory inventory = player.getInventory();
        inventory.clearContent();
        SaddlebagAccess.set(horse, new ItemStack(ModItems.LEATHER_SADDLEBAG.get()));
        StrideAndSireHorseMenu menu = new StrideAndSireHorseMenu(1, inventory, horse);
        int bagStart = menu.getSaddlebagContentStart();

        // Place a partial stack, then pick half of it back up.
        menu.setCarried(new ItemStack(Items.DIAMOND, 5));
        menu.clicked(bagStart + 3, 0, ContainerInput.PICKUP, player);
        helper.assertTrue(menu.getCarried().isEmpty(), "placed diamonds should leave the cursor");
        // Index 3 of the stored contents is the one sub-slot bagStart + 3 shows.
        ItemStack stored = bagContents(horse).get(3);
        helper.assertTrue(stored.is(Items.DIAMOND) && stored.getCount() == 5,
                "sub-slot 3 should hold 5 diamonds in storage, got " + stored);
        // Button 1 is a right-click pickup, which takes the larger half: of 5 diamonds 3 go to the
        // cursor and 2 stay in storage.
        menu.clicked(bagStart + 3, 1, ContainerInput.PICKUP, player);
        helper.assertValueEqual(menu.getCarried().getCount(), 3, "half picked up");
        helper.assertValueEqual(bagContents(horse).get(3).getCount(), 2,
                "storage after picking half");
        menu.setCarried(ItemStack.EMPTY);

        // Quick-move shares the same storage: emeralds shift-clicked from the
        // inventory land in the bag's contents.
        inventory.setItem(9, new ItemStack(Items.EMERALD, 4));
        menu.quickMoveStack(player, 2); // first player-inventory menu slot shows inventory slot 9
        helper.assertValueEqual(count(bagContents(horse), Items.EMERALD), 4,
                "shift-clicked emeralds should go into the bag");
        helper.assertValueEqual(inventory.countItem(Items.EMERALD), 0, "emeralds should leave the player inventory");
        helper.succeed();
    }

    /**
     * The tracked (synced) bag copy omits contents, while the source bag keeps them.
     */
    public static void trackingSyncOmitsContents(GameTestHelper helper) {
        ItemStack bag = bagWith(ModItems.GOLD_SADDLEBAG.get(), List.of(new ItemStack(Items.DIAMOND, 5)));
        // The saddlebag slot sends a copy without contents; the assertions below show the original
        // stack keeps them.
        ItemStack tracked = HorseEquipmentSyncPacket.trackedCopy(HorseEquipmentSlot.SADDLEBAG, bag);
        helper.assertTrue(tracked.is(ModItems.GOLD_SADDLEBAG.get()), "tracked copy keeps the bag item");
        helper.assertTrue(SaddlebagItem.getContents(tracked).stream().allMatch(ItemStack::isEmpty),
                "tracked copy must omit contents");
        helper.assertValueEqual(count(SaddlebagItem.getContents(bag), Items.DIAMOND), 5,
                "source bag keeps its contents");

        // Non-container slots track the exact stack.
        ItemStack shoe = new ItemStack(ModItems.IRON_HORSESHOE.get());
        // ItemStack.matches compares item, count and components, so the horseshoe copy must be
        // identical.
        helper.assertTrue(ItemStack.matches(HorseEquipmentSyncPacket.trackedCopy(HorseEquipmentSlot.HORSESHOE, shoe), shoe),
                "horseshoe tracking copy unchanged");
        helper.succeed();
    }

    /**
     * No container may enter the bag: the sub-slots reject bags and shulker boxes
     * through clicks and shift-moves from the player's inventory, while a
     * shift-moved bag equips into an empty saddlebag slot.
     */
    public static void subSlotRejectsSaddlebag(GameTestHelper helper) {
        Horse horse = tamedHorse(helper);
        saddle(horse);
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        Inventory inventory = player.getInventory();
        inventory.clearContent();
        SaddlebagAccess.set(horse, new ItemStack(ModItems.GOLD_SADDLEBAG.get()));
        StrideAndSireHorseMenu menu = new StrideAndSireHorseMenu(1, inventory, horse);
        int bagStart = menu.getSaddlebagContentStart();
        Slot sub = menu.getSlot(bagStart);

        // The Slot-level contract: bags and shulker boxes are rejected, ordinary
        // items are accepted.
        helper.assertTrue(!sub.mayPlace(new ItemStack(ModItems.LEATHER_SADDLEBAG.get())),
                "sub-slot must reject a saddlebag");
        helper.assertTrue(!sub.mayPlace(new ItemStack(Items.SHULKER_BOX)),
                "sub-slot must reject a shulker box");
        helper.assertTrue(sub.mayPlace(new ItemStack(Items.DIRT)), "sub-slot must accept dirt");

        // Click path: carry a bag and click it onto the empty sub-slot.
        menu.setCarried(new ItemStack(ModItems.LEATHER_SADDLEBAG.get()));
        menu.clicked(bagStart, 0, ContainerInput.PICKUP, player);
        helper.assertTrue(menu.getCarried().is(ModItems.LEATHER_SADDLEBAG.get()),
                "rejected bag should stay carried");
        helper.assertTrue(bagContents(horse).stream().allMatch(ItemStack::isEmpty),
                "bag nested into the bag by click");

        // Quick-move path: shift-click a bag in the player inventory toward the bag.
        menu.setCarried(ItemStack.EMPTY);
        // With no chest on a horse, the player inventory starts right after the first two menu
        // slots, so inventory slot 9 appears at menu index 2.
        inventory.setItem(9, new ItemStack(ModItems.NETHERITE_SADDLEBAG.get()));
        menu.quickMoveStack(player, 2); // first player-inventory menu slot shows inventory slot 9
        helper.assertTrue(bagContents(horse).stream().allMatch(ItemStack::isEmpty),
                "bag nested into the bag by quick-move");
        helper.assertValueEqual(inventory.countItem(ModItems.NETHERITE_SADDLEBAG.get()), 1,
                "netherite bag stays with the player");
        helper.assertTrue(SaddlebagAccess.get(horse).is(ModItems.GOLD_SADDLEBAG.get()),
                "equipped bag unchanged");

        // With no bag equipped, shift-clicking the bag from the player inventory
        // puts it in the saddlebag slot.
        SaddlebagAccess.set(horse, ItemStack.EMPTY);
        int playerSlot = -1;
        // On a chestless horse, menu indices 2 to 37 are the 36 player-inventory slots. The loop
        // looks the bag up rather than assuming where the earlier refused quick-move left it.
        for (int i = 2; i < 38; i++) {
            if (menu.getSlot(i).getItem().is(ModItems.NETHERITE_SADDLEBAG.get())) {
                playerSlot = i;
            }
        }
        menu.quickMoveStack(player, playerSlot);
        helper.assertTrue(SaddlebagAccess.get(horse).is(ModItems.NETHERITE_SADDLEBAG.get()),
                "quick-move should equip the bag");
        helper.assertValueEqual(inventory.countItem(ModItems.NETHERITE_SADDLEBAG.get()), 0,
                "bag should leave the player");
        helper.succeed();
    }
}
