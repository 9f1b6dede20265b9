/*
 * Game tests for storing coat genetics on equines through HorseCoatGeneticsAccess.
 * setThenGetOnHorse stores a mixed attachment on a horse and checks the values read back,
 * including the default for a gene left out of the map. It also checks that a save and load gives
 * an equal attachment. ineligibleMuleHasNoCoatGenetics checks that mules, donkeys, skeleton horses
 * and zombie horses are not eligible, and that calling set on them still leaves their attachment
 * empty.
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Mule;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

public final class HorseCoatGeneticsAttachmentGameTest {
    private HorseCoatGeneticsAttachmentGameTest() {}

    public static void setThenGetOnHorse(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);

        // A freshly spawned horse must be eligible and start with an empty attachment before
        // anything is set.
        helper.assertTrue(HorseCoatGeneticsAccess.isEligible(horse), "Horse must be eligible for coat genetics");
        helper.assertTrue(HorseCoatGeneticsAccess.get(horse).isEmpty(),
                "New horse must start with EMPTY coat genetics");

        // SILVER_DAPPLE is left out of the map on purpose. Reading it back must give
        // HOMOZYGOUS_DOMINANT, which shows the default for genes that are absent.
        HorseCoatGeneticsAttachment target = HorseCoatGeneticsAttachment.EMPTY.withGenes(Map.of(
                CoatGene.OBSIDIAN, Zygosity.HOMOZYGOUS_RECESSIVE,
                CoatGene.ALBINO, Zygosity.HETEROZYGOUS), CoatGene.OBSIDIAN);
        HorseCoatGeneticsAccess.set(horse, target);

        HorseCoatGeneticsAttachment after = HorseCoatGeneticsAccess.get(horse);
        helper.assertTrue(after.isManifest(CoatGene.OBSIDIAN), "OBSIDIAN should be manifest");
        helper.assertValueEqual(after.zygosity(CoatGene.ALBINO), Zygosity.HETEROZYGOUS,
                "ALBINO should be heterozygous");
        helper.assertValueEqual(after.zygosity(CoatGene.SILVER_DAPPLE), Zygosity.HOMOZYGOUS_DOMINANT,
                "SILVER_DAPPLE should default to HOMOZYGOUS_DOMINANT");
        helper.assertValueEqual(after.manifestGeneToRender(), CoatGene.OBSIDIAN,
                "manifestGeneToRender should be OBSIDIAN");

        // Round trip: save the horse into a tag, create a new horse with the LOAD reason, and load
        // the tag into it.
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        horse.saveWithoutId(output);
        CompoundTag tag = output.buildResult();

        Horse fresh = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        helper.assertTrue(fresh != null, "could not create fresh Horse");
        fresh.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
        HorseCoatGeneticsAttachment loaded = HorseCoatGeneticsAccess.get(fresh);
        // assertValueEqual compares the whole attachment, so the zygosities and the render choice
        // must all survive the reload.
        helper.assertValueEqual(loaded, target, "Reloaded HorseCoatGeneticsAttachment must match saved value");
        helper.succeed();
    }

    /**
     * For ineligible entities, set is expected to complete without an error and to have no effect,
     * so get must still return an empty attachment.
     */
    public static void ineligibleMuleHasNoCoatGenetics(GameTestHelper helper) {
        helper.makeFloor();
        Mule mule = helper.spawn(EntityTypes.MULE, 2, 1, 2);
        HorseCoatGeneticsAttachment nonEmpty = HorseCoatGeneticsAttachment.EMPTY.withGenes(Map.of(
                CoatGene.OBSIDIAN, Zygosity.HOMOZYGOUS_RECESSIVE), CoatGene.OBSIDIAN);

        helper.assertFalse(HorseCoatGeneticsAccess.isEligible(mule), "Mule must not be eligible for coat genetics");
        HorseCoatGeneticsAccess.set(mule, nonEmpty);
        helper.assertTrue(HorseCoatGeneticsAccess.get(mule).isEmpty(),
                "Mule coat genetics must remain EMPTY");

        // Repeats the mule check for each other equine type that must stay without coat genetics.
        // Each uses the same non-empty attachment.
        for (EntityType<? extends AbstractHorse> type : List.of(
                EntityTypes.DONKEY,
                EntityTypes.SKELETON_HORSE,
                EntityTypes.ZOMBIE_HORSE)) {
            AbstractHorse other = helper.spawn(type, 2, 1, 2);
            helper.assertFalse(HorseCoatGeneticsAccess.isEligible(other),
                    type + " must not be eligible for coat genetics");
            HorseCoatGeneticsAccess.set(other, nonEmpty);
            helper.assertTrue(HorseCoatGeneticsAccess.get(other).isEmpty(),
                    type + " coat genetics must remain EMPTY");
        }
        helper.succeed();
    }
}
