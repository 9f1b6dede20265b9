/*
 * Checks that a saddlebag cannot stay on a horse without a saddle. Each way a saddle can leave is
 * covered: clearing the slot, a horse joining a level with a bag and no saddle, death, and
 * quick-moving the saddle out of the horse menu. Each case uses its own x position so bagsAt
 * counts only that case's dropped leather saddlebag entities.
 */
package com.velnolio.strideandsire.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.registry.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class SaddlebagSaddleDependencyTest {
    /**
     * Matches on exact x equality, so a drop counts only if it lands at the horse's x, and only
     * leather saddlebag item entities are counted.
     */
    private static long bagsAt(double x) {
        return TestGame.level().getAllEntities().stream().filter(e -> e instanceof ItemEntity item && e.getX() == x
                && item.getItem().is(ModItems.LEATHER_SADDLEBAG.get())).count();
    }

    private static Horse saddledWithBag(double x) {
        Horse horse = TestGame.spawn(EntityTypes.HORSE, x, 0, 0);
        // The saddle goes on before the bag, so the bag is attached to an already saddled horse.
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        SaddlebagAccess.set(horse, new ItemStack(ModItems.LEATHER_SADDLEBAG.get()));
        return horse;
    }

    @Test
    void aBagNeedsASaddle() {
        ServerLevel level = TestGame.level();
        Horse horse = saddledWithBag(6000);
        // Clearing the saddle slot must remove the bag at once and drop exactly one bag at the
        // horse.
        horse.setItemSlot(EquipmentSlot.SADDLE, ItemStack.EMPTY);
        assertTrue(SaddlebagAccess.get(horse).isEmpty());
        assertEquals(1, bagsAt(6000), "taking the saddle off drops the bag at the horse");

        // The horse is created for loading and gets its bag before joining, with no saddle.
        Horse joining = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        joining.setPos(6100, 0, 0);
        SaddlebagAccess.set(joining, new ItemStack(ModItems.LEATHER_SADDLEBAG.get()));
        level.addFreshEntity(joining);
        // Joining the level must not drop the bag straight away.
        assertEquals(0, bagsAt(6100));
        // After one server tick the bag must be on the ground, so the drop is deferred to that
        // tick.
        level.getServer().tickServer();
        assertEquals(1, bagsAt(6100), "dropped at the next server tick");

        Horse dying = saddledWithBag(6200);
        // Float.MAX_VALUE damage kills the horse; exactly one bag must drop, not one for losing
        // the saddle and another with the death drops.
        dying.hurtServer(level, level.damageSources().generic(), Float.MAX_VALUE);
        assertEquals(1, bagsAt(6200), "a dying horse's bag drops once, with its other drops");

        Horse shifted = saddledWithBag(6300);
        // Tamed, with an empty hand and shift held, so the interaction below opens the horse menu.
        shifted.setTamed(true);
        ServerPlayer player = TestGame.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setShiftKeyDown(true);
        player.interactOn(shifted, InteractionHand.MAIN_HAND, shifted.position());
        player.setShiftKeyDown(false);
        // Quick-moves menu slot 0, which the test treats as the saddle slot.
        player.containerMenu.clicked(0, 0, ContainerInput.QUICK_MOVE, player);
        assertEquals(1, bagsAt(6300), "shift-clicking the saddle out of the horse menu drops the bag");
        // Closing the menu and clearing the inventory stops the saddle, now moved to the shared
        // player, from leaking into other tests.
        player.closeContainer();
        player.getInventory().clearContent();
    }
}
