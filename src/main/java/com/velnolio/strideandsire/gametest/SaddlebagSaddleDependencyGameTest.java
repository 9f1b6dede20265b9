/*
 * Game tests that give a tamed, saddled horse a leather saddlebag, then take the saddle away or
 * kill the horse, and check what drops. The bag holds diamonds, apples and sticks in slots 0, 2
 * and 5. Each scenario waits two ticks, removes the saddle directly, through the horse menu, with
 * shears, or by a lethal hit, then waits SETTLE_TICKS before running one shared check. That check
 * requires the horse's saddlebag access to be empty and exactly one bag item entity to exist with
 * matching contents. A control case removes a saddle when no bag is attached and expects no item
 * entities at all.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.menu.StrideAndSireHorseMenu;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/**
 * In-world checks that a horse's saddlebag inventory only exists while it has a saddle: every way
 * the saddle can go, and the horse's death, has to drop the saddlebag as its own item, intact,
 * exactly once.
 */
public final class SaddlebagSaddleDependencyGameTest {
    /** Ticks to wait after the saddle goes before checking the drops. */
    private static final int SETTLE_TICKS = 6;

    /**
     * Holds only static test entry points, so instances are never needed.
     */
    private SaddlebagSaddleDependencyGameTest() {
    }

    /**
     * Builds the same starting state for every scenario: a floor to stand on, a horse at relative
     * (2, 1, 2), and a saddle set straight into the SADDLE slot with no player involved.
     */
    private static Horse saddledHorse(final GameTestHelper helper) {
        helper.makeFloor();
        final Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        horse.setTamed(true);
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        return horse;
    }

    /**
     * The empty stacks at slots 1, 3 and 4 keep the filled stacks at fixed indexes. The later
     * check can then confirm both the occupied positions and that slot 1 stays empty rather than
     * being filled by a compacted stack.
     */
    private static ItemStack leatherBagWithThreeItems() {
        final ItemStack bag = new ItemStack(ModItems.LEATHER_SADDLEBAG.get());
        SaddlebagItem.setContents(bag, List.of(
                new ItemStack(Items.DIAMOND, 5),
                ItemStack.EMPTY,
                new ItemStack(Items.APPLE, 3),
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                new ItemStack(Items.STICK, 7)
        ));
        return bag;
    }

    /**
     * Counts only leather saddlebag stacks, so any other item entity in the test area does not
     * change the count.
     */
    private static List<ItemEntity> bagEntities(final GameTestHelper helper) {
        final Item bag = ModItems.LEATHER_SADDLEBAG.get();
        return helper.getEntities(EntityTypes.ITEM).stream()
                .filter(entity -> entity.getItem().is(bag))
                .toList();
    }

    /**
     * Requiring exactly one entity catches both a bag that never dropped and a bag dropped twice;
     * slots 3 and 4 are not inspected.
     */
    private static void assertBagDroppedOnceIntact(final GameTestHelper helper, final Horse horse) {
        helper.assertTrue(SaddlebagAccess.get(horse).isEmpty(), "horse should no longer hold the saddlebag");

        final List<ItemEntity> drops = bagEntities(helper);
        helper.assertValueEqual(drops.size(), 1, "saddlebag item entity count");

        // drops.get(0) is only reached once the size assertion has passed, because a failed helper
        // assertion throws.
        final NonNullList<ItemStack> contents = SaddlebagItem.getContents(drops.get(0).getItem());
        helper.assertTrue(contents.get(0).is(Items.DIAMOND) && contents.get(0).getCount() == 5,
                "slot 0: " + contents.get(0));
        helper.assertTrue(contents.get(1).isEmpty(), "slot 1: " + contents.get(1));
        helper.assertTrue(contents.get(2).is(Items.APPLE) && contents.get(2).getCount() == 3,
                "slot 2: " + contents.get(2));
        helper.assertTrue(contents.get(5).is(Items.STICK) && contents.get(5).getCount() == 7,
                "slot 5: " + contents.get(5));
    }

    /**
     * With no bag attached, removing the saddle must leave nothing behind.
     */
    public static void noBagRemovalDoesNothingExtra(final GameTestHelper helper) {
        final Horse horse = saddledHorse(helper);
        // Let the horse settle for two ticks, then remove the bare saddle.
        helper.runAfterDelay(2L, () -> {
            horse.setItemSlot(EquipmentSlot.SADDLE, ItemStack.EMPTY);
            helper.runAfterDelay(SETTLE_TICKS, () -> {
                helper.assertTrue(horse.getItemBySlot(EquipmentSlot.SADDLE).isEmpty(),
                        "saddle should be removed");
                helper.assertTrue(SaddlebagAccess.get(horse).isEmpty(), "no bag expected");
                // Counts every item entity, not just bags, so even the cleared saddle must not
                // show up as a drop here.
                helper.assertValueEqual(helper.getEntities(EntityTypes.ITEM).size(), 0,
                        "spawned item entities");
                helper.succeed();
            });
        });
    }

    /**
     * Covers the plainest path, where code clears the SADDLE equipment slot directly.
     */
    public static void removingSaddleDropsBag(final GameTestHelper helper) {
        final Horse horse = saddledHorse(helper);
        // The bag is attached before the delay so it is already in place when the saddle goes two
        // ticks later.
        SaddlebagAccess.set(horse, leatherBagWithThreeItems());
        helper.runAfterDelay(2L, () -> {
            horse.setItemSlot(EquipmentSlot.SADDLE, ItemStack.EMPTY);
            helper.runAfterDelay(SETTLE_TICKS, () -> {
                helper.assertTrue(horse.getItemBySlot(EquipmentSlot.SADDLE).isEmpty(),
                        "saddle should be removed");
                assertBagDroppedOnceIntact(helper, horse);
                helper.succeed();
            });
        });
    }

    /**
     * Covers removal through the horse inventory menu, as a player clicking the saddle out would
     * do it.
     */
    public static void menuSaddleRemovalDropsBag(final GameTestHelper helper) {
        final Horse horse = saddledHorse(helper);
        SaddlebagAccess.set(horse, leatherBagWithThreeItems());
        final ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        // The menu is built directly over the mock player's inventory and the horse, without
        // opening a screen.
        final StrideAndSireHorseMenu menu = new StrideAndSireHorseMenu(1, player.getInventory(), horse);
        helper.runAfterDelay(2L, () -> {
            // Click the saddle slot (menu slot 0) to pick up the saddle onto the cursor.
            menu.clicked(0, 0, ContainerInput.PICKUP, player);
            // Confirms the click really moved the saddle, so a failed click is reported here and
            // not mistaken for a missing bag drop.
            helper.assertTrue(menu.getCarried().is(Items.SADDLE),
                    "saddle should be on the cursor, got " + menu.getCarried());

            helper.runAfterDelay(SETTLE_TICKS, () -> {
                helper.assertTrue(horse.getItemBySlot(EquipmentSlot.SADDLE).isEmpty(),
                        "saddle should be removed");
                assertBagDroppedOnceIntact(helper, horse);
                helper.succeed();
            });
        });
    }

    /**
     * Covers removal by a player using shears on the horse.
     */
    public static void shearsRemovalDropsBag(final GameTestHelper helper) {
        final Horse horse = saddledHorse(helper);
        SaddlebagAccess.set(horse, leatherBagWithThreeItems());
        final ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHEARS));
        helper.runAfterDelay(2L, () -> {
            player.interactOn(horse, InteractionHand.MAIN_HAND, horse.position());
            // The saddle check runs in the same tick as the interaction, while the drop check
            // waits SETTLE_TICKS.
            helper.assertTrue(horse.getItemBySlot(EquipmentSlot.SADDLE).isEmpty(),
                    "shears should have removed the saddle");
            helper.runAfterDelay(SETTLE_TICKS, () -> {
                assertBagDroppedOnceIntact(helper, horse);
                helper.succeed();
            });
        });
    }

    /**
     * Covers death, where the bag has to drop once even though the saddle goes at the same time.
     */
    public static void deathDropsBagExactlyOnce(final GameTestHelper helper) {
        final Horse horse = saddledHorse(helper);
        SaddlebagAccess.set(horse, leatherBagWithThreeItems());
        helper.runAfterDelay(2L, () -> {
            // Float.MAX_VALUE from a generic damage source kills the horse in a single hit.
            horse.hurtServer(helper.getLevel(), helper.getLevel().damageSources().generic(), Float.MAX_VALUE);
            helper.assertTrue(horse.isDeadOrDying(), "horse should be dead");
            helper.runAfterDelay(SETTLE_TICKS, () -> {
                // The single-entity check catches a bag that is dropped more than once on death.
                assertBagDroppedOnceIntact(helper, horse);
                helper.succeed();
            });
        });
    }
}
