/*
 * Breeds two horses whose every genetic attribute is set to its vanilla maximum, 20 times over,
 * and grades each foal's attributes. Each trial runs two breedings in a fixed order. The first
 * follows a Golden Carrot feeding and counts foals whose Speed grades A or S. The second puts the
 * same parents in love by code alone, and any A or S grade in any attribute fails the test at
 * once. After the loop, at least one guided foal must have reached A or S Speed.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.genetics.GeneticAttribute;
import com.velnolio.strideandsire.genetics.Grade;
import com.velnolio.strideandsire.genetics.HorseAttributeRanges;
import com.velnolio.strideandsire.genetics.HorseAttributes;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/**
 * Probability test: a Golden Carrot foal's Speed must sometimes reach Grade A or S, while foals bred without any
 * diet must never reach Grade A or S in any attribute.
 */
public final class HorseBreedingAttributeGameTest {
    private HorseBreedingAttributeGameTest() {
    }

    public static void dietGuidedProducesGradeAOrSWhileUnguidedNeverDoes(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);

        // Both parents are shared by every trial, so their attributes are set once here and each
        // trial only resets their breeding state.
        Horse parentA = helper.spawn(EntityTypes.HORSE, 1, 1, 1);
        Horse parentB = helper.spawn(EntityTypes.HORSE, 2, 1, 1);
        parentA.setTamed(true);
        parentB.setTamed(true);
        for (GeneticAttribute attr : GeneticAttribute.values()) {
            // Giving both parents the top of each vanilla range means an A or S grade on an
            // unguided foal cannot be blamed on weak parents.
            double max = HorseAttributeRanges.of(attr).vanillaMax();
            HorseAttributes.setBase(parentA, attr, max);
            HorseAttributes.setBase(parentB, attr, max);
        }
        // Current health is set separately, because raising the health attribute's base does not
        // by itself raise current health to the new maximum.
        parentA.setHealth(parentA.getMaxHealth());
        parentB.setHealth(parentB.getMaxHealth());

        int guidedAOrSCount = 0;
        // One A or S Speed foal among these 20 guided trials is enough to pass, so a lower hit
        // chance per foal still passes, just less reliably.
        int trials = 20;
        for (int i = 0; i < trials; i++) {
            // A previous breeding leaves the parents with a cooldown age and spent love, so both
            // are cleared before they can be fed again.
            parentA.setAge(0);
            parentB.setAge(0);
            parentA.resetLove();
            parentB.resetLove();

            // Guided: both parents are fed a Golden Carrot before breeding.
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GOLDEN_CARROT, 64));
            // Interacting with the carrot in hand is what records the diet, so breeding must
            // follow these two calls and not a code-set love state.
            player.interactOn(parentA, InteractionHand.MAIN_HAND, parentA.position());
            player.interactOn(parentB, InteractionHand.MAIN_HAND, parentB.position());
            helper.assertTrue(
                    parentA.isInLove() && parentB.isInLove(),
                    "Golden Carrot should put both horses in love");

            // Breeding is started directly instead of waiting for the horses to find each other,
            // so the foal exists as soon as this call returns.
            parentA.spawnChildFromBreeding(level, parentB);
            Horse guidedFoal = findNewestBaby(level);
            helper.assertTrue(guidedFoal != null, "guided breeding trial " + i + " should spawn a foal");
            double foalSpeed = HorseAttributes.get(guidedFoal, GeneticAttribute.SPEED);
            Grade speedGrade = HorseAttributeRanges.SPEED.gradeOf(foalSpeed);
            if (speedGrade == Grade.A || speedGrade == Grade.S) {
                guidedAOrSCount++;
            }
            // The foal is removed so that the next lookup cannot return it instead of the new
            // foal.
            guidedFoal.discard();

            // Unguided: put the parents back into breeding-ready state without feeding them.
            parentA.setAge(0);
            parentB.setAge(0);
            // Love is set without a player or food, so no diet is recorded and the foal is bred
            // unguided.
            parentA.setInLove(null);
            parentB.setInLove(null);

            parentA.spawnChildFromBreeding(level, parentB);
            Horse unguidedFoal = findNewestBaby(level);
            helper.assertTrue(unguidedFoal != null, "unguided breeding trial " + i + " should spawn a foal");
            // Every attribute is checked, not only Speed, and the message names the attribute,
            // value and trial of the first A or S grade found.
            for (GeneticAttribute attr : GeneticAttribute.values()) {
                HorseAttributeRanges range = HorseAttributeRanges.of(attr);
                double val = HorseAttributes.get(unguidedFoal, attr);
                Grade grade = range.gradeOf(val);
                helper.assertTrue(
                        grade != Grade.A && grade != Grade.S,
                        "unguided foal " + attr + " graded " + grade + " (value=" + val + ") on trial " + i);
            }
            unguidedFoal.discard();
        }

        helper.assertTrue(
                guidedAOrSCount > 0,
                "expected at least one Golden Carrot foal to reach Grade A or S Speed across " + trials + " trials");
        helper.succeed();
    }

    /**
     * Returns the last living baby horse the level yields, or null if none. This relies on each
     * trial discarding its foal, which leaves the new foal as the only baby horse.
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
