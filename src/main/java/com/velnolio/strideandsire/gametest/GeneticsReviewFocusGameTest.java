/*
 * Runs one game test in three phases that share a level and a mock player. First, two MANIFEST
 * Sure-Footed parents are bred many times and the share of foals that carry the trait must sit
 * near one half. Next, a ridden MANIFEST Fearless horse takes one zombie hit and must lose the
 * full damage while keeping its rider. Last, a saddlebag menu on a MANIFEST Draft horse is filled,
 * Draft is removed, and both the open menu and a reopened one must show nine active slots with the
 * items kept.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.menu.StrideAndSireHorseMenu;
import com.velnolio.strideandsire.registry.ModItems;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

public final class GeneticsReviewFocusGameTest {
    /** Breeding trials for the dual-MANIFEST inheritance rate check. */
    static final int DUAL_CARRIER_TRIALS = 6000;

    private GeneticsReviewFocusGameTest() {
    }

    public static void dualCarrierInheritanceFearlessDamageAndDraftLiveRecompute(GameTestHelper helper) {
        helper.makeFloor();

        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);

        Horse parentA = helper.spawn(EntityTypes.HORSE, 1, 1, 1);
        Horse parentB = helper.spawn(EntityTypes.HORSE, 2, 1, 1);
        parentA.setTamed(true);
        parentB.setTamed(true);
        HorseGeneticsAccess.set(parentA, LineageTrait.SURE_FOOTED, TraitState.MANIFEST);
        HorseGeneticsAccess.set(parentB, LineageTrait.SURE_FOOTED, TraitState.MANIFEST);

        // Dual-MANIFEST must use the 50% "at least one parent" probability table.
        int trials = DUAL_CARRIER_TRIALS;
        int carrierCount = 0;
        int absentCount = 0;
        for (int i = 0; i < trials; i++) {
            // Age and love are reset every trial so that each breeding call starts from the same
            // parent state.
            parentA.setAge(0);
            parentB.setAge(0);
            parentA.setInLove(null);
            parentB.setInLove(null);
            parentA.spawnChildFromBreeding(level, parentB);

            // The foal from the previous trial was discarded, so the newest living baby horse
            // found here is this trial's foal.
            Horse foal = findNewestBaby(level);
            helper.assertTrue(foal != null, "dual-carrier breeding trial " + i + " should spawn a foal");
            TraitState state = HorseGeneticsAccess.getState(foal, LineageTrait.SURE_FOOTED);
            if (state.isCarrier()) {
                carrierCount++;
            } else {
                absentCount++;
            }

            foal.discard();
            // Experience orbs dropped by breeding are cleared so they do not pile up over
            // thousands of trials.
            level.getEntitiesOfClass(ExperienceOrb.class, helper.getBounds()).forEach(Entity::discard);
        }

        // At 6000 trials the bounds allow 2790 to 3210 carriers. For example, 3000 carriers gives
        // a rate of 0.5, which passes, while 3300 gives 0.55, which fails. Requiring absentCount >
        // 0 also rejects a table that always passes the trait on.
        double carrierRate = (double) carrierCount / trials;
        helper.assertTrue(absentCount > 0 && carrierRate >= 0.465 && carrierRate <= 0.535,
                "dual-MANIFEST parents must use the 50% 'at least one parent' table rather than a higher one; got carrierRate="
                        + carrierRate + " (carriers=" + carrierCount + "/" + trials + ")");

        // MANIFEST Fearless must keep its rider on a real damage hit while taking the full damage.
        Horse fearlessHorse = helper.spawn(EntityTypes.HORSE, 1, 1, 2);
        fearlessHorse.setTamed(true);
        HorseGeneticsAccess.set(fearlessHorse, LineageTrait.FEARLESS, TraitState.MANIFEST);

        Player rider = helper.makeMockPlayer(GameType.SURVIVAL);
        // The finally block dismounts the rider even when an assertion throws.
        try {
            rider.startRiding(fearlessHorse, true, false);
            Zombie zombie = helper.spawnWithNoFreeWill(EntityTypes.ZOMBIE, 3, 1, 2);
            DamageSource zombieHit = level.damageSources().mobAttack(zombie);

            // The horse is newly spawned and has not been hit yet, so no damage cooldown cuts into
            // the 6 points.
            float healthBefore = fearlessHorse.getHealth();
            float damage = 6.0F;
            fearlessHorse.hurtServer(level, zombieHit, damage);
            float healthDrop = healthBefore - fearlessHorse.getHealth();

            // The 0.01 tolerance allows for float rounding when the drop is compared with the
            // expected 6.
            helper.assertTrue(Math.abs(healthDrop - damage) < 0.01F,
                    "MANIFEST Fearless horse health should drop by expected " + damage + ", dropped by " + healthDrop);
            helper.assertTrue(rider.getVehicle() == fearlessHorse,
                    "MANIFEST Fearless horse should keep rider mounted after taking full damage");
        } finally {
            rider.stopRiding();
        }

        // Losing Draft must gate slot count live, even though the bag item itself stays unchanged.
        Horse draftHorse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        draftHorse.setTamed(true);
        draftHorse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        HorseGeneticsAccess.set(draftHorse, LineageTrait.DRAFT, TraitState.MANIFEST);
        SaddlebagAccess.set(draftHorse, new ItemStack(ModItems.IRON_SADDLEBAG.get()));

        // The horse already has MANIFEST Draft and an iron bag when the menu opens, so all 18 bag
        // slots start out active.
        StrideAndSireHorseMenu draftMenu = new StrideAndSireHorseMenu(10, player.getInventory(), draftHorse);
        helper.assertValueEqual(countActiveSaddlebagSlots(draftMenu), 18,
                "Draft horse should expose 18 slots initially");

        int draftStart = draftMenu.getSaddlebagContentStart();
        for (int i = 0; i < 9; i++) {
            draftMenu.getSlot(draftStart + i).set(new ItemStack(Items.GOLD_INGOT, i + 1));
        }

        // The same open menu is counted again with no reopen, so the slots' active state must
        // follow the live trait.
        HorseGeneticsAccess.set(draftHorse, LineageTrait.DRAFT, TraitState.ABSENT);
        helper.assertValueEqual(countActiveSaddlebagSlots(draftMenu), 9,
                "open menu should immediately gate active saddlebag slots to 9 when Draft is removed");

        // A new menu on the same horse must read the bag data that the first menu changed.
        StrideAndSireHorseMenu reopenedMenu = new StrideAndSireHorseMenu(11, player.getInventory(), draftHorse);
        helper.assertValueEqual(countActiveSaddlebagSlots(reopenedMenu), 9,
                "reopened menu after removing Draft should expose only 9 slots");

        int reopenedStart = reopenedMenu.getSaddlebagContentStart();
        for (int i = 0; i < 9; i++) {
            ItemStack item = reopenedMenu.getSlot(reopenedStart + i).getItem();
            helper.assertTrue(item.is(Items.GOLD_INGOT) && item.getCount() == i + 1,
                    "first 9 items must remain intact after removing Draft; slot " + i + " had " + item);
        }

        helper.succeed();
    }

    /**
     * Only slots that the menu marks as bag content and that are active are counted. Gated slots
     * stay in the menu but are skipped, so the result here is 9 or 18.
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

    /**
     * Scans every entity and keeps the last living baby horse in iteration order. Returns null
     * when there is none.
     */
    private static Horse findNewestBaby(ServerLevel level) {
        Horse found = null;
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof Horse horse && horse.isBaby() && horse.isAlive()) {
                found = horse;
            }
        }
        return found;
    }
}
