/*
 * Game tests that breed horses with set coat genetics and check what the foals inherit and keep
 * after a save and load. Each breeding spawns tamed parents, stores a coat attachment on them
 * through HorseCoatGeneticsAccess, resets their age and love state, and calls
 * spawnChildFromBreeding. findNewestBaby then finds the foal, whose coat is read back and checked.
 * Each foal is discarded once checked, so later lookups skip it. Reload checks write the horse
 * with saveWithoutId into a CompoundTag and load that tag into a new horse created with the LOAD
 * reason.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.Zygosity;

import java.util.List;
import java.util.Map;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

public final class HorseCoatBreedingGameTest {
    /**
     * Number of Aa x Aa breedings in the carrier phase. If each foal were aa with probability 1/4,
     * the chance of no manifest foal in 60 trials would be (3/4)^60, about 3e-8.
     */
    private static final int CARRIER_TRIALS = 60;

    private HorseCoatBreedingGameTest() {}

    /**
     * First checks that aa x aa breeding gives an aa foal that renders OBSIDIAN. Then it breeds Aa
     * x Aa carriers CARRIER_TRIALS times and requires at least one manifest foal among them.
     */
    public static void aaByAaProducesManifestStatistically(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();

        Horse parentA = helper.spawn(EntityTypes.HORSE, 1, 1, 1);
        Horse parentB = helper.spawn(EntityTypes.HORSE, 2, 1, 1);
        parentA.setTamed(true);
        parentB.setTamed(true);

        // withGenes takes the zygosity map and the gene chosen for rendering. Here OBSIDIAN is
        // both aa and the render choice.
        HorseCoatGeneticsAttachment recessiveCoat = HorseCoatGeneticsAttachment.EMPTY
                .withGenes(Map.of(CoatGene.OBSIDIAN, Zygosity.HOMOZYGOUS_RECESSIVE), CoatGene.OBSIDIAN);
        HorseCoatGeneticsAccess.set(parentA, recessiveCoat);
        HorseCoatGeneticsAccess.set(parentB, recessiveCoat);

        // Vanilla breeding puts parents on a cooldown age and clears their love state. Age and
        // love are reset before every spawnChildFromBreeding call so that the call is made from a
        // fresh state each time.
        parentA.setAge(0);
        parentB.setAge(0);
        parentA.setInLove(null);
        parentB.setInLove(null);
        parentA.spawnChildFromBreeding(level, parentB);

        Horse pureFoal = findNewestBaby(helper);
        helper.assertTrue(pureFoal != null, "aa x aa breeding should spawn a foal");
        HorseCoatGeneticsAttachment pureFoalCoat = HorseCoatGeneticsAccess.get(pureFoal);
        helper.assertValueEqual(pureFoalCoat.zygosity(CoatGene.OBSIDIAN), Zygosity.HOMOZYGOUS_RECESSIVE,
                "aa x aa foal must be HOMOZYGOUS_RECESSIVE on OBSIDIAN");
        helper.assertValueEqual(pureFoalCoat.manifestGeneToRender(), CoatGene.OBSIDIAN,
                "aa x aa foal must render OBSIDIAN");
        // Discarding makes the foal no longer alive, so findNewestBaby skips it during the carrier
        // trials.
        pureFoal.discard();

        Horse carrierA = helper.spawn(EntityTypes.HORSE, 3, 1, 1);
        Horse carrierB = helper.spawn(EntityTypes.HORSE, 3, 1, 2);
        carrierA.setTamed(true);
        carrierB.setTamed(true);

        HorseCoatGeneticsAttachment carrierCoat = HorseCoatGeneticsAttachment.EMPTY
                .withGenes(Map.of(CoatGene.OBSIDIAN, Zygosity.HETEROZYGOUS), null);
        HorseCoatGeneticsAccess.set(carrierA, carrierCoat);
        HorseCoatGeneticsAccess.set(carrierB, carrierCoat);

        int manifestCount = 0;
        for (int i = 0; i < CARRIER_TRIALS; i++) {
            carrierA.setAge(0);
            carrierB.setAge(0);
            carrierA.setInLove(null);
            carrierB.setInLove(null);
            carrierA.spawnChildFromBreeding(level, carrierB);

            Horse foal = findNewestBaby(helper);
            helper.assertTrue(foal != null, "Aa x Aa breeding trial " + i + " should spawn a foal");
            HorseCoatGeneticsAttachment foalCoat = HorseCoatGeneticsAccess.get(foal);
            // Only foals that came out manifest have their render gene checked. Non-manifest foals
            // only count toward the total.
            if (foalCoat.isManifest(CoatGene.OBSIDIAN)) {
                helper.assertValueEqual(foalCoat.manifestGeneToRender(), CoatGene.OBSIDIAN,
                        "Manifest OBSIDIAN foal must have manifestGeneToRender == OBSIDIAN");
                ++manifestCount;
            }
            foal.discard();
        }

        helper.assertTrue(manifestCount > 0,
                "Expected at least one HOMOZYGOUS_RECESSIVE foal across " + CARRIER_TRIALS
                        + " Aa x Aa trials, got 0");
        helper.succeed();
    }

    /**
     * Breeds two parents that are aa on both OBSIDIAN and ALBINO. The foal must be manifest on
     * both and must render one of the two. The test then checks that this birth choice survives a
     * reload, and that each possible choice survives a reload when set directly.
     */
    public static void tieBreakPersistsAcrossReload(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();

        Horse parentA = helper.spawn(EntityTypes.HORSE, 1, 1, 1);
        Horse parentB = helper.spawn(EntityTypes.HORSE, 2, 1, 1);
        parentA.setTamed(true);
        parentB.setTamed(true);

        HorseCoatGeneticsAttachment dualRecessive = HorseCoatGeneticsAttachment.EMPTY
                .withGenes(Map.of(
                        CoatGene.OBSIDIAN, Zygosity.HOMOZYGOUS_RECESSIVE,
                        CoatGene.ALBINO, Zygosity.HOMOZYGOUS_RECESSIVE
                ), CoatGene.OBSIDIAN);
        HorseCoatGeneticsAccess.set(parentA, dualRecessive);
        HorseCoatGeneticsAccess.set(parentB, dualRecessive);

        parentA.setAge(0);
        parentB.setAge(0);
        parentA.setInLove(null);
        parentB.setInLove(null);
        parentA.spawnChildFromBreeding(level, parentB);

        Horse foal = findNewestBaby(helper);
        helper.assertTrue(foal != null, "dual-recessive breeding should spawn a foal");

        HorseCoatGeneticsAttachment foalCoat = HorseCoatGeneticsAccess.get(foal);
        helper.assertTrue(foalCoat.isManifest(CoatGene.OBSIDIAN), "foal must be manifest on OBSIDIAN");
        helper.assertTrue(foalCoat.isManifest(CoatGene.ALBINO), "foal must be manifest on ALBINO");
        CoatGene birthChoice = foalCoat.manifestGeneToRender();
        helper.assertTrue(birthChoice == CoatGene.OBSIDIAN || birthChoice == CoatGene.ALBINO,
                "birth tie-break must pick one of the manifest genes, got " + birthChoice);

        // Writes the foal to a tag before discarding it. The reloaded horse below can only get its
        // coat from this tag.
        TagValueOutput foalOut = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        foal.saveWithoutId(foalOut);
        CompoundTag foalTag = foalOut.buildResult();
        foal.discard();

        Horse reloadedFoal = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        helper.assertTrue(reloadedFoal != null, "could not create reloaded foal");
        reloadedFoal.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), foalTag));
        helper.assertValueEqual(HorseCoatGeneticsAccess.get(reloadedFoal).manifestGeneToRender(),
                birthChoice,
                "Reloaded foal must preserve birth tie-break choice");

        // The birth check only covers whichever gene the tie-break happened to pick. This loop
        // sets each choice explicitly so that both values are proven to round-trip.
        for (CoatGene chosen : List.of(CoatGene.OBSIDIAN, CoatGene.ALBINO)) {
            Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
            HorseCoatGeneticsAccess.set(horse, HorseCoatGeneticsAttachment.EMPTY.withGenes(Map.of(
                    CoatGene.OBSIDIAN, Zygosity.HOMOZYGOUS_RECESSIVE,
                    CoatGene.ALBINO, Zygosity.HOMOZYGOUS_RECESSIVE
            ), chosen));

            TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
            horse.saveWithoutId(out);
            CompoundTag tag = out.buildResult();
            horse.discard();

            Horse fresh = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
            helper.assertTrue(fresh != null, "could not create fresh Horse");
            fresh.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));

            helper.assertValueEqual(HorseCoatGeneticsAccess.get(fresh).manifestGeneToRender(), chosen,
                    "Tie-break choice " + chosen + " must survive NBT reload");
        }
        helper.succeed();
    }

    /**
     * Scans every horse that getEntities returns and keeps the last one that is both a baby and
     * alive. It returns null when there is none, which callers assert against.
     */
    static Horse findNewestBaby(GameTestHelper helper) {
        Horse found = null;
        for (Horse horse : helper.getEntities(EntityTypes.HORSE)) {
            if (!horse.isBaby() || !horse.isAlive()) continue;
            found = horse;
        }
        return found;
    }
}
