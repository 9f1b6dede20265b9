/*
 * Compares how often a foal carries the FEARLESS lineage trait in two repeated breeding setups. In
 * the first pair, only carrierA is given FEARLESS as MANIFEST; the second pair is given no trait.
 * Each of the 80 trials breeds both pairs through code-set love, checks whether each foal's
 * FEARLESS state counts as a carrier, and discards the foal. The carrier pair must pass the trait
 * clearly more often than the other pair.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;

public final class HorseBreedingTraitGameTest {
    private HorseBreedingTraitGameTest() {
    }

    public static void carrierParentPassesTraitMoreOftenThanAbsentParents(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();

        Horse carrierA = helper.spawn(EntityTypes.HORSE, 1, 1, 1);
        Horse carrierB = helper.spawn(EntityTypes.HORSE, 2, 1, 1);
        carrierA.setTamed(true);
        carrierB.setTamed(true);
        // Only one parent gets the trait, so this measures inheritance from a single manifest
        // parent.
        HorseGeneticsAccess.set(carrierA, LineageTrait.FEARLESS, TraitState.MANIFEST);

        // The second pair stands apart from the first so that the two breedings happen at separate
        // spots.
        Horse absentA = helper.spawn(EntityTypes.HORSE, 3, 1, 1);
        Horse absentB = helper.spawn(EntityTypes.HORSE, 3, 1, 2);
        absentA.setTamed(true);
        absentB.setTamed(true);

        int carrierInheritedCount = 0;
        int absentInheritedCount = 0;
        int trials = 80;
        for (int i = 0; i < trials; i++) {
            // Each breeding leaves a cooldown age and clears love, so both are reset before every
            // trial.
            carrierA.setAge(0);
            carrierB.setAge(0);
            carrierA.setInLove(null);
            carrierB.setInLove(null);
            carrierA.spawnChildFromBreeding(level, carrierB);
            Horse carrierFoal = findNewestBaby(level);
            helper.assertTrue(carrierFoal != null, "carrier breeding trial " + i + " should spawn a foal");
            // isCarrier is used as the test of inheritance, so any state for which it returns true
            // counts for the foal.
            if (HorseGeneticsAccess.getState(carrierFoal, LineageTrait.FEARLESS).isCarrier()) {
                carrierInheritedCount++;
            }
            // The foal is discarded before the next breeding, so the baby lookup finds only the
            // newest foal.
            carrierFoal.discard();

            absentA.setAge(0);
            absentB.setAge(0);
            absentA.setInLove(null);
            absentB.setInLove(null);
            absentA.spawnChildFromBreeding(level, absentB);
            Horse absentFoal = findNewestBaby(level);
            helper.assertTrue(absentFoal != null, "absent breeding trial " + i + " should spawn a foal");
            if (HorseGeneticsAccess.getState(absentFoal, LineageTrait.FEARLESS).isCarrier()) {
                absentInheritedCount++;
            }
            absentFoal.discard();
        }

        // The margin must be more than 10 out of 80. For example, 31 against 20 passes, while 30
        // against 20 fails because 30 is not greater than 30.
        helper.assertTrue(
                carrierInheritedCount > absentInheritedCount + 10,
                "expected carrier breeding to pass FEARLESS noticeably more often than absent breeding: "
                        + "carrier=" + carrierInheritedCount + ", absent=" + absentInheritedCount);
        helper.succeed();
    }

    /**
     * Returns the last living baby horse the level yields, or null if there is none. This is
     * correct only because each trial removes its foal before the next breeding.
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
