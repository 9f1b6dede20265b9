/*
 * Game tests for how coat genetics are rolled when horses spawn. wildSpawnNeverManifests runs
 * WILD_SAMPLE natural horses through finalizeSpawn and addFreshEntity.
 * chunkGenerationSpawnRollsCarriers fires the Forge FinalizeSpawn event directly with
 * CHUNK_GENERATION and checks the persistent roll-guard flag. It also checks that a horse later
 * joining the level keeps the same roll, and that other spawn reasons leave the guard unset. In
 * both sampling loops no gene may be aa and no render gene may be set, yet at least one
 * heterozygous carrier must appear.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.Zygosity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public final class HorseCoatSpawnGameTest {
    /**
     * Carriers are counted per gene roll, not per horse. At the 15% rate the failure message
     * names, 200 horses give at least 200 rolls, so a run with no carrier at all would be
     * extremely unlikely.
     */
    private static final int WILD_SAMPLE = 200;

    private HorseCoatSpawnGameTest() {}

    public static void wildSpawnNeverManifests(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        // Test-relative coordinates are converted to world coordinates. The Vec3 puts each horse
        // at the centre of block (2, 1, 2).
        BlockPos spawnPos = helper.absolutePos(new BlockPos(2, 1, 2));
        Vec3 spawnVec = helper.absoluteVec(new Vec3(2.5, 1.0, 2.5));

        int carrierCount = 0;
        for (int i = 0; i < WILD_SAMPLE; i++) {
            // The horse is created with the NATURAL reason and given finalizeSpawn before it is
            // added. This follows the order of a natural spawn, so any roll tied to that spawn has
            // already run when the coat is read.
            Horse wild = EntityTypes.HORSE.create(level, EntitySpawnReason.NATURAL);
            helper.assertTrue(wild != null, "could not create wild Horse");
            wild.snapTo(spawnVec.x, spawnVec.y, spawnVec.z, 0.0F, 0.0F);
            wild.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), EntitySpawnReason.NATURAL, null);
            helper.assertTrue(level.addFreshEntity(wild), "wild Horse should be added to the level");

            HorseCoatGeneticsAttachment coat = HorseCoatGeneticsAccess.get(wild);
            helper.assertTrue(coat.manifestGeneToRender() == null,
                    "wild Horse must never have a manifestGeneToRender, got " + coat.manifestGeneToRender());
            // Every gene is checked, so a single horse can add more than one to carrierCount.
            for (CoatGene gene : CoatGene.values()) {
                Zygosity z = coat.zygosity(gene);
                helper.assertTrue(z != Zygosity.HOMOZYGOUS_RECESSIVE,
                        "wild Horse must never spawn HOMOZYGOUS_RECESSIVE for " + gene);
                if (z == Zygosity.HETEROZYGOUS) ++carrierCount;
            }
            wild.discard();
        }
        helper.assertTrue(carrierCount > 0,
                "Expected at least one HETEROZYGOUS carrier across " + WILD_SAMPLE
                        + " wild horses (15% per gene roll), got 0");
        helper.succeed();
    }

    public static void chunkGenerationSpawnRollsCarriers(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        BlockPos spawnPos = helper.absolutePos(new BlockPos(2, 1, 2));
        Vec3 spawnVec = helper.absoluteVec(new Vec3(2.5, 1.0, 2.5));

        int carrierCount = 0;
        for (int i = 0; i < WILD_SAMPLE; i++) {
            Horse wild = EntityTypes.HORSE.create(level, EntitySpawnReason.NATURAL);
            helper.assertTrue(wild != null, "could not create world-gen Horse");
            wild.snapTo(spawnVec.x, spawnVec.y, spawnVec.z, 0.0F, 0.0F);
            // The event is fired on a horse that was never added to the level. This mimics world
            // generation, where FinalizeSpawn runs before the entity joins.
            ForgeEventFactory.onFinalizeSpawn(wild, level,
                    level.getCurrentDifficultyAt(spawnPos),
                    EntitySpawnReason.CHUNK_GENERATION, null);
            helper.assertFalse(wild.isAddedToLevel(),
                    "world-gen horse must not be in the level during FinalizeSpawn");
            // The roll handler is expected to leave this boolean in the entity's persistent data.
            // getBooleanOr returns false when the key is missing.
            helper.assertTrue(wild.getPersistentData().getBooleanOr(
                            "strideandsire:coat_genetics_rolled", false),
                    "CHUNK_GENERATION FinalizeSpawn must set the persistent roll guard");

            HorseCoatGeneticsAttachment rolled = HorseCoatGeneticsAccess.get(wild);
            helper.assertTrue(rolled.manifestGeneToRender() == null,
                    "world-gen horse must never manifest");
            for (CoatGene gene : CoatGene.values()) {
                Zygosity z = rolled.zygosity(gene);
                helper.assertTrue(z != Zygosity.HOMOZYGOUS_RECESSIVE,
                        "world-gen horse must never be aa for " + gene);
                if (z == Zygosity.HETEROZYGOUS) ++carrierCount;
            }

            // Only a few samples join the level, to check the roll is not repeated.
            if (i < 5) {
                helper.assertTrue(level.addFreshEntity(wild),
                        "world-gen Horse should be added to the level");
                // The attachment is compared with the value read before joining. A second roll
                // when the horse joins the level would make the two differ.
                helper.assertValueEqual(HorseCoatGeneticsAccess.get(wild), rolled,
                        "joining the level after a CHUNK_GENERATION roll must not re-roll");
            }
            wild.discard();
        }
        helper.assertTrue(carrierCount > 0,
                "Expected at least one HETEROZYGOUS carrier across " + WILD_SAMPLE
                        + " world-gen horses, got 0");

        // For each of these reasons, one horse gets FinalizeSpawn. Only the guard flag is checked:
        // it must stay unset, which shows the carrier roll was skipped.
        for (EntitySpawnReason excluded : List.of(
                EntitySpawnReason.STRUCTURE,
                EntitySpawnReason.SPAWNER,
                EntitySpawnReason.BREEDING,
                EntitySpawnReason.SPAWN_ITEM_USE,
                EntitySpawnReason.COMMAND)) {
            Horse horse = EntityTypes.HORSE.create(level, excluded);
            helper.assertTrue(horse != null, "could not create Horse for " + excluded);
            horse.snapTo(spawnVec.x, spawnVec.y, spawnVec.z, 0.0F, 0.0F);
            ForgeEventFactory.onFinalizeSpawn(horse, level,
                    level.getCurrentDifficultyAt(spawnPos), excluded, null);
            helper.assertFalse(horse.getPersistentData().getBooleanOr(
                            "strideandsire:coat_genetics_rolled", false),
                    excluded + " spawns must not roll wild carriers");
            horse.discard();
        }
        helper.succeed();
    }
}
