/*
 * Kills horses wearing a saddlebag that holds one apple, optionally with a horseshoe, and inspects
 * the items that fall. The shoe and bag must each drop once. Whether the bag keeps its apple
 * depends on the bag's material and the kind of damage. A shoe under Curse of Vanishing must not
 * drop at all. dropsOf builds each case and gathers the drops; bagKeptApple reads the dropped bag.
 */
package com.velnolio.strideandsire.attachment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

class HorseDeathDropsTest {
    /**
     * Incremented before each use, so the n-th horse stands at x = 1000 + 50n, for example 1050
     * and then 1100. The spacing keeps each horse's drops apart from earlier ones.
     */
    private static int row;

    /** Kills a horse wearing the bag (holding an apple) and the shoe; returns the stacks it dropped. */
    private static List<ItemStack> dropsOf(Item bagItem, ItemStack shoe, DamageSource source) {
        ServerLevel level = TestGame.level();
        Horse horse = TestGame.spawn(EntityTypes.HORSE, 1000 + 50 * ++row, 0, 0);
        ItemStack bag = new ItemStack(bagItem);
        SaddlebagItem.setContents(bag, List.of(new ItemStack(Items.APPLE)));
        SaddlebagAccess.set(horse, bag);
        HorseshoeAccess.set(horse, shoe);
        // Float.MAX_VALUE damage kills the horse in a single hit, whatever its health.
        horse.hurtServer(level, source, Float.MAX_VALUE);
        assertTrue(horse.isDeadOrDying());
        // Both slots must be cleared on death, so the items exist only as drops and not also on
        // the corpse.
        assertTrue(SaddlebagAccess.get(horse).isEmpty() && HorseshoeAccess.get(horse).isEmpty());
        // Drops are picked out by an x coordinate exactly equal to the horse's. This relies on the
        // 50-block spacing to exclude item entities left by earlier horses.
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity && e.getX() == horse.getX())
                .map(e -> ((ItemEntity) e).getItem()).toList();
    }

    private static boolean bagKeptApple(List<ItemStack> drops) {
        // orElseThrow fails the test when no saddlebag dropped. Only slot 0 is checked, where
        // dropsOf placed the apple.
        ItemStack bag = drops.stream().filter(s -> s.getItem() instanceof SaddlebagItem).findFirst().orElseThrow();
        return SaddlebagItem.getContents(bag).get(0).is(Items.APPLE);
    }

    @Test
    void horseDropsShoeAndBagWhoseContentsFollowTheMaterial() {
        ServerLevel level = TestGame.level();
        DamageSource explosion = level.damageSources().explosion(null, null);
        DamageSource fire = level.damageSources().inFire();

        List<ItemStack> drops = dropsOf(ModItems.LEATHER_SADDLEBAG.get(), new ItemStack(ModItems.IRON_HORSESHOE.get()), explosion);
        assertEquals(2, drops.size(), "each item drops once");
        assertTrue(drops.stream().anyMatch(s -> s.is(ModItems.IRON_HORSESHOE.get())));
        // Leather loses its contents to an explosion. The next lines fix the other cases: iron
        // keeps them through an explosion, gold loses them to fire, and netherite keeps them
        // through both.
        assertTrue(!bagKeptApple(drops), "leather loses its contents to an explosion");

        assertTrue(bagKeptApple(dropsOf(ModItems.IRON_SADDLEBAG.get(), ItemStack.EMPTY, explosion)));
        assertTrue(!bagKeptApple(dropsOf(ModItems.GOLD_SADDLEBAG.get(), ItemStack.EMPTY, fire)));
        assertTrue(bagKeptApple(dropsOf(ModItems.NETHERITE_SADDLEBAG.get(), ItemStack.EMPTY, fire)));
        assertTrue(bagKeptApple(dropsOf(ModItems.NETHERITE_SADDLEBAG.get(), ItemStack.EMPTY, explosion)));

        ItemStack cursed = new ItemStack(ModItems.DIAMOND_HORSESHOE.get());
        cursed.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.VANISHING_CURSE), 1);
        List<ItemStack> cursedDrops = dropsOf(ModItems.DIAMOND_SADDLEBAG.get(), cursed, level.damageSources().generic());
        // With a cursed diamond shoe and generic damage, the bag is the only drop, and it still
        // holds the apple.
        assertEquals(1, cursedDrops.size(), "Curse of Vanishing keeps the shoe from dropping");
        assertTrue(bagKeptApple(cursedDrops));
    }
}
