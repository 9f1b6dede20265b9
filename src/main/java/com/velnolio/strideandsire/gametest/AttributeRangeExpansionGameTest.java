/*
 * Two game tests check the genetic attribute ranges from opposite ends, sharing one assertion
 * helper each. The first spawns one of each of five horse types, sets every genetic attribute's
 * base to its range ceiling, then after three ticks checks each value against the ceiling and
 * grade S. It repeats the check on a copy built by saving the horse to a tag and loading it into a
 * new entity of the same type. The second creates 60 naturally spawned horses, donkeys and mules
 * and checks them on spawn and again one tick later: no value above vanillaMax, no grade A or S,
 * and an empty genetics attachment.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.genetics.GeneticAttribute;
import com.velnolio.strideandsire.genetics.Grade;
import com.velnolio.strideandsire.genetics.HorseAttributeRanges;
import com.velnolio.strideandsire.genetics.HorseAttributes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Regression coverage for the genetic attribute ranges
 * ({@link HorseAttributeRanges}): horses hold their 120% ceiling values through
 * ticking and save/load, and wild spawns stay within vanilla bounds.
 */
public final class AttributeRangeExpansionGameTest {

    /** The five horse-like types checked at the ceiling. */
    private static final List<EntityType<? extends AbstractHorse>> ELIGIBLE_TYPES = List.of(
            EntityTypes.HORSE, EntityTypes.DONKEY, EntityTypes.MULE,
            EntityTypes.SKELETON_HORSE, EntityTypes.ZOMBIE_HORSE);

    private AttributeRangeExpansionGameTest() {
    }

    /**
     * Every horse family holds its 120% range ceiling, reads as grade S, and
     * keeps both properties through a save/load round-trip.
     */
    public static void horsesHoldCeilingValuesGradeSAndPersist(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();

        List<AbstractHorse> horses = new ArrayList<>();
        for (EntityType<? extends AbstractHorse> type : ELIGIBLE_TYPES) {
            // All five horses spawn on the same relative block; only their attribute values are
            // inspected, so sharing a spot does not matter.
            AbstractHorse horse = helper.spawn(type, 2, 1, 2);
            // Set every attribute to its extended-range ceiling.
            for (GeneticAttribute attr : GeneticAttribute.values()) {
                HorseAttributes.setBase(horse, attr, HorseAttributeRanges.of(attr).ceiling());
            }
            // Fills current health to the maximum as it stands after the bases were set, so health
            // agrees with the new values.
            horse.setHealth(horse.getMaxHealth());
            horses.add(horse);
        }

        // Waiting three ticks lets per-tick handlers run first, so any clamp or reset applied
        // while ticking would show up in the check.
        helper.runAfterDelay(3L, () -> {
            for (AbstractHorse horse : horses) {
                assertAtCeiling(helper, horse, horse.getType() + " after 3 ticks in the level");

                // Round-trip through the on-disk representation.
                TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING,
                        level.registryAccess());
                // The type id is not written here; the type comes from horse.getType() when the
                // copy is created below.
                horse.saveWithoutId(output);
                CompoundTag tag = output.buildResult();
                // A separate entity created with the LOAD reason, so passing the check below
                // proves the values came from the tag and not from live state.
                AbstractHorse reloaded = (AbstractHorse) horse.getType().create(level, EntitySpawnReason.LOAD);
                helper.assertTrue(reloaded != null, "could not create reloaded " + horse.getType());
                reloaded.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
                assertAtCeiling(helper, reloaded, horse.getType() + " after save/load");
            }
            helper.succeed();
        });
    }

    private static void assertAtCeiling(GameTestHelper helper, AbstractHorse horse, String context) {
        for (GeneticAttribute attr : GeneticAttribute.values()) {
            HorseAttributeRanges range = HorseAttributeRanges.of(attr);
            double actual = HorseAttributes.get(horse, attr);
            // The 1e-6 tolerance absorbs floating-point drift from attribute math and
            // serialisation.
            helper.assertTrue(Math.abs(actual - range.ceiling()) < 1.0e-6,
                    context + ": " + attr + " expected " + range.ceiling() + " got " + actual);
            // The ceiling value must also fall in the top grade.
            helper.assertValueEqual(range.gradeOf(actual), Grade.S, context + ": " + attr + " at 120% should grade S");
        }
    }

    /**
     * Naturally spawned horses, donkeys and mules must stay within the vanilla
     * bounds, never grade A or S, and carry no lineage traits — both on spawn
     * and after a tick in the level.
     */
    public static void wildSpawnNeverExceedsVanillaMax(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        // The block position is only used to look up local difficulty for finalizeSpawn; the
        // vector is the block centre used for placement.
        BlockPos spawnPos = helper.absolutePos(new BlockPos(2, 1, 2));
        Vec3 spawnVec = helper.absoluteVec(new Vec3(2.5, 1.0, 2.5));

        List<AbstractHorse> spawned = new ArrayList<>();
        for (EntityType<? extends AbstractHorse> type : List.of(
                EntityTypes.HORSE, EntityTypes.DONKEY, EntityTypes.MULE)) {
            // Twenty samples per type, sixty in all, give the random spawn rolls many chances to
            // break the bound.
            for (int i = 0; i < 20; i++) {
                AbstractHorse wild = type.create(level, EntitySpawnReason.NATURAL);
                helper.assertTrue(wild != null, "could not create wild " + type);
                // Positioning happens before finalizeSpawn so the initialisation and the later
                // addFreshEntity both act at the test location.
                wild.snapTo(spawnVec.x, spawnVec.y, spawnVec.z, 0.0f, 0.0f);
                // finalizeSpawn runs the natural-spawn initialisation.
                wild.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), EntitySpawnReason.NATURAL, null);
                // addFreshEntity returns false when the level rejects the entity, which would fail
                // the test here.
                helper.assertTrue(level.addFreshEntity(wild), "wild " + type + " should be added to the level");
                assertWild(helper, wild, "on spawn");
                spawned.add(wild);
            }
        }

        // After the tick recheck, each horse is discarded so the sixty entities do not linger in
        // the test area.
        helper.runAfterDelay(1L, () -> {
            for (AbstractHorse wild : spawned) {
                assertWild(helper, wild, "after a tick in the level");
                wild.discard();
            }
            helper.succeed();
        });
    }

    private static void assertWild(GameTestHelper helper, AbstractHorse wild, String context) {
        for (GeneticAttribute attr : GeneticAttribute.values()) {
            HorseAttributeRanges range = HorseAttributeRanges.of(attr);
            double val = HorseAttributes.get(wild, attr);
            // The 1e-6 slack lets a value exactly at vanillaMax pass despite rounding.
            helper.assertTrue(val <= range.vanillaMax() + 1.0e-6,
                    "wild " + wild.getType() + " " + attr + " exceeded vanilla max " + context
                            + ": " + val + " > " + range.vanillaMax());
            Grade grade = range.gradeOf(val);
            // Grades A and S must stay out of reach for anything a wild spawn can roll.
            helper.assertTrue(grade != Grade.A && grade != Grade.S,
                    "wild " + wild.getType() + " " + attr + " must never grade A or S " + context
                            + ", got " + grade);
        }
        // Wild horses must carry no lineage traits.
        helper.assertTrue(HorseGeneticsAccess.get(wild).isEmpty(),
                "wild " + wild.getType() + " must spawn with all lineage traits ABSENT " + context
                        + ", got " + HorseGeneticsAccess.get(wild));
    }
}
