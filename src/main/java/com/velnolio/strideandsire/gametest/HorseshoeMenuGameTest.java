/*
 * Exercises StrideAndSireHorseMenu and the sneak-interaction that opens it on tamed horses and
 * donkeys. The slot tests build the menu directly over a mock player's inventory. They check that
 * its leading slots mirror vanilla HorseInventoryMenu, that the appended horseshoe slot accepts
 * only horseshoes and reads and writes the storage reached through HorseshoeAccess, and that
 * shift-clicks and cursor clicks route items between the player inventory, a chest and that
 * storage. The sneak tests need a mock player placed in the level and register a cleanup that
 * removes it from the server's player list. Each test ends with succeed once every assertion has
 * passed.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.menu.HorseshoeSlot;
import com.velnolio.strideandsire.menu.StrideAndSireHorseMenu;
import com.velnolio.strideandsire.registry.ModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.HorseInventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/** Vanilla-parity and slot-behaviour tests for the horseshoe menu. */
public final class HorseshoeMenuGameTest {

    private HorseshoeMenuGameTest() {
    }

    /**
     * Builds the floor before spawning. Tests that call this and then spawn further animals rely
     * on the floor it made.
     */
    private static Horse tamedHorse(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        horse.setTamed(true);
        return horse;
    }

    public static void slotAcceptsOnlyHorseshoes(GameTestHelper helper) {
        Horse horse = tamedHorse(helper);
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        // The menu is constructed directly with container id 1 instead of being opened through the
        // player, so only its slot logic is exercised.
        StrideAndSireHorseMenu menu = new StrideAndSireHorseMenu(1, player.getInventory(), horse);

        HorseshoeSlot shoeSlot = menu.getHorseshoeSlot();
        // Checks rejection of a non-horseshoe item and acceptance of a horseshoe. Then checks that
        // the slot holds at most one item.
        helper.assertTrue(!shoeSlot.mayPlace(new ItemStack(Items.DIAMOND)),
                "horseshoe slot must reject a diamond");
        helper.assertTrue(shoeSlot.mayPlace(new ItemStack(ModItems.GOLD_HORSESHOE.get())),
                "horseshoe slot must accept a gold horseshoe");
        helper.assertValueEqual(shoeSlot.getMaxStackSize(), 1, "horseshoe slot max stack size");

        // The saddle slot is untouched: only the saddle fits there
        Slot saddleSlot = menu.getSlot(0);
        helper.assertTrue(saddleSlot.mayPlace(new ItemStack(Items.SADDLE)),
                "saddle slot must still accept a saddle");
        helper.assertTrue(!saddleSlot.mayPlace(new ItemStack(ModItems.GOLD_HORSESHOE.get())),
                "saddle slot must not accept a horseshoe");

        // setByPlayer goes through the saddle slot's own write path. The check afterwards shows it
        // lands on the horse's saddle equipment slot and leaves the horseshoe storage empty.
        saddleSlot.setByPlayer(new ItemStack(Items.SADDLE));
        helper.assertTrue(horse.getItemBySlot(EquipmentSlot.SADDLE).is(Items.SADDLE),
                "saddle slot must still equip the saddle");
        helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(),
                "saddling must not touch the horseshoe storage");
        helper.succeed();
    }

    /**
     * Compares the menu against vanilla for both a plain horse and a chested donkey, so both the
     * chestless and the chest slot layouts are covered.
     */
    public static void keepsVanillaSlotLayout(GameTestHelper helper) {
        helper.makeFloor();
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        Horse horse = helper.spawn(EntityTypes.HORSE, 1, 1, 1);
        horse.setTamed(true);
        // The donkey spawns at a different position from the horse, on the same floor.
        Donkey donkey = helper.spawn(EntityTypes.DONKEY, 3, 1, 3);
        donkey.setTamed(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CHEST));
        // Interacting while holding a chest gives the donkey a chest. The assertion then requires
        // a non-zero column count, so the vanilla menu adds chest slots.
        donkey.mobInteract(player, InteractionHand.MAIN_HAND);
        helper.assertTrue(donkey.hasChest() && donkey.getInventoryColumns() > 0,
                "donkey should have a chest");

        // Ours mirrors vanilla's slots 0..N exactly, with the player inventory shifted down by 62,
        // and appends the horseshoe slot
        for (AbstractHorse animal : new AbstractHorse[] {horse, donkey}) {
            StrideAndSireHorseMenu menu = new StrideAndSireHorseMenu(1, player.getInventory(), animal);
            // The vanilla menu is built over the container that
            // StrideAndSireHorseMenu.horseInventory returns, so slot containers in both menus can
            // be the same object and pass the identity branch of the check below.
            HorseInventoryMenu vanilla = new HorseInventoryMenu(
                    2, player.getInventory(), StrideAndSireHorseMenu.horseInventory(animal),
                    animal, animal.getInventoryColumns());

            // The total must be exactly the vanilla slot count plus 20. The loop below compares
            // only the first vanilla-size slots.
            helper.assertValueEqual(menu.slots.size(), vanilla.slots.size() + 2 + 18,
                    animal.getType() + " slot count");
            for (int i = 0; i < vanilla.slots.size(); i++) {
                Slot ours = menu.getSlot(i);
                Slot theirs = vanilla.getSlot(i);
                helper.assertTrue(ours.container == theirs.container
                                || ours.container.getClass() == theirs.container.getClass(),
                        animal.getType() + " slot " + i + " container differs");
                // Only player inventory slots are shifted. For example, a vanilla player slot at
                // y=84 must sit at y=146 in this menu, while horse and chest slots keep their y.
                int expectedY = theirs.y + (theirs.container instanceof Inventory ? 62 : 0);
                helper.assertTrue(ours.getContainerSlot() == theirs.getContainerSlot()
                                && ours.x == theirs.x
                                && ours.y == expectedY
                                && ours.getClass() == theirs.getClass(),
                        animal.getType() + " slot " + i + " differs");
            }
            // The horseshoe slot's index equals vanilla's slot count, which makes it the first
            // slot past the mirrored ones. The next assertion confirms that this index holds the
            // very slot object getHorseshoeSlot returns.
            helper.assertValueEqual(menu.getHorseshoeSlotIndex(), vanilla.slots.size(),
                    animal.getType() + " horseshoe slot index");
            helper.assertTrue(menu.getSlot(menu.getHorseshoeSlotIndex()) == menu.getHorseshoeSlot(),
                    "horseshoe slot not at its index");
        }

        // Shift-clicking a horseshoe out of the chest must send it to the player inventory,
        // not into the horseshoe slot
        StrideAndSireHorseMenu menu = new StrideAndSireHorseMenu(1, player.getInventory(), donkey);
        // Clearing first means a count of exactly one afterwards can only come from the moved
        // horseshoe.
        player.getInventory().clearContent();
        // On the chested donkey, menu slot 2 follows the two equipment slots and so is a chest
        // slot.
        menu.getSlot(2).set(new ItemStack(ModItems.IRON_HORSESHOE.get()));
        menu.quickMoveStack(player, 2);
        helper.assertTrue(HorseshoeAccess.get(donkey).isEmpty(),
                "chest horseshoe must not be shift-moved into the horseshoe slot");
        helper.assertTrue(player.getInventory().countItem(ModItems.IRON_HORSESHOE.get()) == 1,
                "chest horseshoe should reach the player inventory");
        helper.succeed();
    }

    /**
     * Runs on one unchested horse and one menu throughout. Each step resets the inventory or
     * cursor it used, so the next step starts from empty.
     */
    public static void quickMoveAndPlaceRouteToStorage(GameTestHelper helper) {
        Horse horse = tamedHorse(helper);
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        Inventory inventory = player.getInventory();
        StrideAndSireHorseMenu menu = new StrideAndSireHorseMenu(1, inventory, horse);
        int shoeIndex = menu.getHorseshoeSlotIndex();

        // Shift-click a diamond out of the player inventory: it must not reach the storage
        int firstMainSlot = 2; // the player inventory follows the two equipment slots
        // Inventory index 9 is the first non-hotbar slot. In the chestless horse menu it is the
        // first player slot after the two equipment slots, which is why menu slot 2 reaches it.
        inventory.setItem(9, new ItemStack(Items.DIAMOND));
        menu.quickMoveStack(player, firstMainSlot);
        helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(), "diamond leaked into horseshoe storage");
        helper.assertTrue(!menu.getHorseshoeSlot().hasItem(), "diamond leaked into horseshoe slot");
        // A count of 1 shows the rejected diamond was kept in the player inventory rather than
        // lost.
        helper.assertValueEqual(inventory.countItem(Items.DIAMOND), 1, "diamond count");
        inventory.clearContent();

        // A clicked diamond must be rejected too (placing through the slot is what writes the storage)
        menu.setCarried(new ItemStack(Items.DIAMOND));
        // A left-click pickup with a stack on the cursor tries to place that stack into the slot.
        // Rejection must leave both the storage and the cursor unchanged.
        menu.clicked(shoeIndex, 0, ContainerInput.PICKUP, player);
        helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(), "clicked diamond accepted into horseshoe storage");
        helper.assertTrue(menu.getCarried().is(Items.DIAMOND), "rejected diamond should stay carried");
        menu.setCarried(ItemStack.EMPTY);

        // Shift-click a horseshoe out of the player inventory: stored on the horse
        inventory.setItem(9, new ItemStack(ModItems.GOLD_HORSESHOE.get()));
        // Menu slot 2 now holds the gold horseshoe, so the same shift-click should route it into
        // the horseshoe slot.
        menu.quickMoveStack(player, firstMainSlot);
        helper.assertTrue(HorseshoeAccess.get(horse).is(ModItems.GOLD_HORSESHOE.get()),
                "shift-clicked horseshoe not stored on horse");
        helper.assertTrue(inventory.getItem(9).isEmpty(), "shift-clicked horseshoe should leave the player inventory");

        // Shift-click it back out of the horseshoe slot: returned to the player, storage emptied
        menu.quickMoveStack(player, shoeIndex);
        helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(), "horseshoe should be removed from storage");
        helper.assertValueEqual(inventory.countItem(ModItems.GOLD_HORSESHOE.get()),
                1, "horseshoe back in player inventory");
        inventory.clearContent();

        // Place a horseshoe through the slot's click cycle, then pick it up again
        menu.setCarried(new ItemStack(ModItems.IRON_HORSESHOE.get()));
        // With a horseshoe on the cursor the first click places it. The second click, with an
        // empty cursor, picks it back up, so both directions go through the slot.
        menu.clicked(shoeIndex, 0, ContainerInput.PICKUP, player);
        helper.assertTrue(HorseshoeAccess.get(horse).is(ModItems.IRON_HORSESHOE.get()),
                "clicked horseshoe not stored on horse");
        helper.assertTrue(menu.getCarried().isEmpty(), "placed horseshoe should leave the cursor");
        menu.clicked(shoeIndex, 0, ContainerInput.PICKUP, player);
        helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(), "picked-up horseshoe should leave storage");
        helper.assertTrue(menu.getCarried().is(ModItems.IRON_HORSESHOE.get()), "picked-up horseshoe should be carried");
        menu.setCarried(ItemStack.EMPTY);

        // The slot reads the storage even when the storage is written directly
        HorseshoeAccess.set(horse, new ItemStack(ModItems.NETHERITE_HORSESHOE.get()));
        // The menu was built before this write, so the check shows the slot reads the storage live
        // rather than a copy taken at construction.
        helper.assertTrue(menu.getHorseshoeSlot().getItem().is(ModItems.NETHERITE_HORSESHOE.get()),
                "slot should read storage");
        helper.succeed();
    }

    /**
     * A mock player placed in the level in survival mode; it is removed from the server player list on cleanup.
     */
    private static ServerPlayer connectedPlayer(GameTestHelper helper) {
        // The player is placed in the level rather than kept detached like the slot tests' mock
        // player, and is switched to survival.
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        // The cleanup ignores the passed flag and removes the player the same way whether the test
        // passed or failed.
        helper.addCleanup(passed -> helper.getLevel().getServer().getPlayerList().remove(player));
        return player;
    }

    private static void sneakInteract(ServerPlayer player, AbstractHorse horse, ItemStack held) {
        // Closing any open container first stops a menu left over from an earlier interaction from
        // satisfying the caller's menu check.
        player.closeContainer();
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.setShiftKeyDown(true);
        // The interaction happens with the shift key held, at the animal's own position.
        player.interactOn(horse, InteractionHand.MAIN_HAND, horse.position());
    }

    /**
     * Covers two animals times four held stacks, eight sneak-clicks in all, each expected to leave
     * this menu open.
     */
    public static void sneakInteractWithItemOpensHorseshoeMenu(GameTestHelper helper) {
        Horse horse = tamedHorse(helper);
        // Checked on both a horse and a donkey
        Donkey donkey = helper.spawn(EntityTypes.DONKEY, 0, 1, 0);
        donkey.setTamed(true);
        ServerPlayer player = connectedPlayer(helper);

        // A sneak-click opens the horseshoe menu whether the hand is empty or holds an item
        ItemStack[] held = {
                ItemStack.EMPTY,
                new ItemStack(ModItems.IRON_HORSESHOE.get()),
                new ItemStack(Items.APPLE),
                new ItemStack(Items.NAME_TAG)};
        for (AbstractHorse target : new AbstractHorse[] {horse, donkey}) {
            for (ItemStack stack : held) {
                // Each call gets a copy, so an interaction that changes or uses up the held stack
                // cannot affect later iterations.
                sneakInteract(player, target, stack.copy());
                helper.assertTrue(player.containerMenu instanceof StrideAndSireHorseMenu,
                        "sneak-click on " + target.getType() + " holding " + stack
                                + " opened " + player.containerMenu);
            }
        }
        // Only the horse's storage is checked. The donkey's is not asserted.
        helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(),
                "sneak-click must not equip the held horseshoe");
        helper.succeed();
    }

    public static void sneakInteractNameTagLeftToVanilla(GameTestHelper helper) {
        Horse horse = tamedHorse(helper);
        ServerPlayer player = connectedPlayer(helper);

        // A named name tag still renames the horse on a sneak-interaction
        ItemStack tag = new ItemStack(Items.NAME_TAG);
        // Giving the tag a custom name is what separates this case from the unnamed tag in the
        // previous test, where the sneak-click opened the horseshoe menu.
        tag.set(DataComponents.CUSTOM_NAME, Component.literal("Epona"));
        sneakInteract(player, horse, tag);
        // The name tag must neither open this menu nor fail to rename the horse. The rename check
        // also guards against a null name before reading it.
        helper.assertTrue(!(player.containerMenu instanceof StrideAndSireHorseMenu),
                "named name tag opened the horseshoe menu");
        helper.assertTrue(horse.getCustomName() != null
                        && "Epona".equals(horse.getCustomName().getString()),
                "named name tag should rename the horse, name is " + horse.getCustomName());
        helper.succeed();
    }
}
