package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.genetics.Zygosity;
import com.velnolio.strideandsire.menu.BreederSpyglassScreen;
import com.velnolio.strideandsire.registry.ModAttachments;
import com.velnolio.strideandsire.registry.ModItems;
import com.velnolio.strideandsire.render.HorseCoatRendering;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * Integration-focused GameTests covering checks that span several features and cannot be
 * proven by a test of one feature alone.
 *
 * <ul>
 *   <li>Horseshoe, saddlebag, lineage trait and coat genetics persistence through a
 *       forced NBT save/reload cycle, exercised together on the same entity.</li>
 *   <li>Wild horses never re-roll coat genetics on world re-entry.</li>
 *   <li>Persistence of {@code manifestGeneToRender} across save/reload, and its
 *       immunity to {@link BreederSpyglassScreen} inspections.</li>
 *   <li>Spyglass idempotency, horse-only coat genetics, and no pure-coat advancement
 *       from Spyglass inspections.</li>
 * </ul>
 */
public final class CoatGeneticsReviewFocusGameTest {

    /**
     * Holds only static test methods and is never instantiated.
     */
    private CoatGeneticsReviewFocusGameTest() {
    }

    /**
     * Single GameTest body that exercises all cross-feature/edge-case checks in one server
     * boot. Covered in order:
     * <ol>
     *   <li>Wild horse must not re-roll coat genetics on any re-entry event.</li>
     *   <li>Full NBT save/reload cycle preserves horseshoe, saddlebag, lineage trait and
     *       coat genetics together.</li>
     *   <li>{@code manifestGeneToRender} and the rendered coat texture survive a save/reload
     *       cycle.</li>
     *   <li>Repeated {@link BreederSpyglassScreen} inspections of the same horse never
     *       mutate coat genetics or the selected gene.</li>
     *   <li>Spyglass inspections grant no pure-coat advancement.</li>
     *   <li>Non-horse equines are eligible for horseshoes but never carry coat genetics.</li>
     *   <li>The obsidian_coat advancement is granted on a pure OBSIDIAN birth and a
     *       second such birth does not throw.</li>
     * </ol>
     */
    public static void crossFeatureAndEdgeCases(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);

        // --- (1) Wild horse must not re-roll coat genetics on re-entry -----------------
        BlockPos spawnPos = helper.absolutePos(new BlockPos(1, 1, 1));
        // create and snapTo take world coordinates, unlike helper.spawn, so the test-relative
        // position is converted first.
        Vec3 spawnVec = helper.absoluteVec(new Vec3(1.5, 1.0, 1.5));

        // Built with create instead of helper.spawn so the spawn reason can be NATURAL.
        Horse wild = EntityTypes.HORSE.create(level, EntitySpawnReason.NATURAL);
        helper.assertTrue(wild != null, "could not create wild Horse");
        wild.snapTo(spawnVec.x, spawnVec.y, spawnVec.z, 0.0f, 0.0f);
        // create does not run finalizeSpawn, so it is called here with NATURAL to take the
        // wild-spawn path; the null group data asks for default spawn data.
        wild.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), EntitySpawnReason.NATURAL, null);
        // addFreshEntity returns false when the entity is not added.
        helper.assertTrue(level.addFreshEntity(wild), "wild Horse should be added to level");

        // A natural spawn must start with no gene manifest, before the fixed attachment replaces
        // it.
        for (CoatGene gene : CoatGene.values()) {
            helper.assertFalse(
                    HorseCoatGeneticsAccess.get(wild).isManifest(gene),
                    "wild Horse must not manifest " + gene + " on initial natural spawn");
        }

        // A fixed attachment set after spawn lets each later equality check detect any
        // replacement; null selects no gene to render.
        HorseCoatGeneticsAttachment knownCarrier = HorseCoatGeneticsAttachment.EMPTY.withGenes(
                Map.of(
                        CoatGene.OBSIDIAN, Zygosity.HETEROZYGOUS,
                        CoatGene.ALBINO, Zygosity.HOMOZYGOUS_DOMINANT,
                        CoatGene.SILVER_DAPPLE, Zygosity.HOMOZYGOUS_DOMINANT),
                null);
        HorseCoatGeneticsAccess.set(wild, knownCarrier);

        // Both join re-entry paths must leave the assigned attachment untouched
        // for an eligible Horse. loadedFromDisk=false is the freshly-spawned path;
        // loadedFromDisk=true is the chunk/disk reload path — neither may re-roll.
        EntityJoinLevelEvent.BUS.post(
                new EntityJoinLevelEvent(wild, level, false));
        // Posting the event directly replays a re-entry without removing the entity, so any
        // re-roll in the join handler shows up here.
        helper.assertValueEqual(
                HorseCoatGeneticsAccess.get(wild).genes(),
                knownCarrier.genes(),
                "wild Horse coat genetics must not re-roll on EntityJoinLevelEvent(loadedFromDisk=false)");

        EntityJoinLevelEvent.BUS.post(
                new EntityJoinLevelEvent(wild, level, true));
        helper.assertValueEqual(
                HorseCoatGeneticsAccess.get(wild).genes(),
                knownCarrier.genes(),
                "wild Horse coat genetics must not re-roll on EntityJoinLevelEvent(loadedFromDisk=true)");

        // Full NBT save → discard → reload → addFreshEntity cycle.
        TagValueOutput wildOut = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        // saveWithoutId leaves out the entity type id, so the tag is reloaded through
        // EntityTypes.HORSE.create rather than a type lookup.
        wild.saveWithoutId(wildOut);
        CompoundTag wildTag = wildOut.buildResult();
        // The original is discarded before its copy is added, so the two never share the level.
        wild.discard();

        Horse reloadedWild = EntityTypes.HORSE.create(level, EntitySpawnReason.NATURAL);
        helper.assertTrue(reloadedWild != null, "could not create reloadedWild Horse");
        reloadedWild.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), wildTag));
        // The loaded tag carries the saved UUID, so a fresh one is assigned to keep addFreshEntity
        // from rejecting the copy as a duplicate.
        reloadedWild.setUUID(UUID.randomUUID());
        helper.assertTrue(level.addFreshEntity(reloadedWild), "reloadedWild should be added to level");

        helper.assertValueEqual(
                HorseCoatGeneticsAccess.get(reloadedWild).genes(),
                knownCarrier.genes(),
                "wild Horse coat genetics must survive NBT save/reload + addFreshEntity without re-rolling");
        reloadedWild.discard();

        // --- (2) Persistence of every feature on one entity -----------------------------
        Horse equippedHorse = helper.spawn(EntityTypes.HORSE, 2, 1, 1);
        equippedHorse.setTamed(true);
        equippedHorse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        HorseshoeAccess.set(equippedHorse, new ItemStack(ModItems.IRON_HORSESHOE.get()));
        SaddlebagAccess.set(equippedHorse, new ItemStack(ModItems.LEATHER_SADDLEBAG.get()));
        HorseGeneticsAccess.set(equippedHorse, LineageTrait.SURE_FOOTED, TraitState.MANIFEST);

        // assertEquippedState always expects the SILVER_DAPPLE texture, so the coat used here
        // must select SILVER_DAPPLE.
        HorseCoatGeneticsAttachment silverDappleManifest = HorseCoatGeneticsAttachment.EMPTY.withGenes(
                Map.of(CoatGene.SILVER_DAPPLE, Zygosity.HOMOZYGOUS_RECESSIVE),
                CoatGene.SILVER_DAPPLE);
        HorseCoatGeneticsAccess.set(equippedHorse, silverDappleManifest);

        assertEquippedState(helper, equippedHorse, silverDappleManifest, "before reload");

        TagValueOutput equippedOut = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        equippedHorse.saveWithoutId(equippedOut);
        CompoundTag equippedTag = equippedOut.buildResult();

        // reloadedEquipped is loaded but never added to the level, so it can keep the saved UUID
        // while equippedHorse is still present.
        Horse reloadedEquipped = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        helper.assertTrue(reloadedEquipped != null, "could not create reloadedEquipped Horse");
        reloadedEquipped.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), equippedTag));

        assertEquippedState(helper, reloadedEquipped, silverDappleManifest, "after reload");

        // --- (3) manifestGeneToRender persistence + render resolution
        // Both OBSIDIAN and ALBINO are homozygous recessive with ALBINO selected to render;
        // the selection must hold both before and after a save/reload cycle.
        Horse dualManifestHorse = helper.spawn(EntityTypes.HORSE, 3, 1, 1);
        dualManifestHorse.setTamed(true);
        // Both genes are homozygous recessive, so the stored selection alone decides which texture
        // renders.
        HorseCoatGeneticsAttachment dualManifest = HorseCoatGeneticsAttachment.EMPTY.withGenes(
                Map.of(
                        CoatGene.OBSIDIAN, Zygosity.HOMOZYGOUS_RECESSIVE,
                        CoatGene.ALBINO, Zygosity.HOMOZYGOUS_RECESSIVE),
                CoatGene.ALBINO);
        HorseCoatGeneticsAccess.set(dualManifestHorse, dualManifest);

        // Computed once and compared at every stage, so all stages are held to the same texture.
        Identifier expectedAlbinoTexture =
                HorseCoatRendering.coatTexture(CoatGene.ALBINO);

        helper.assertValueEqual(
                HorseCoatGeneticsAccess.get(dualManifestHorse).manifestGeneToRender(),
                CoatGene.ALBINO,
                "manifestGeneToRender before reload must be ALBINO");
        helper.assertValueEqual(
                HorseCoatRendering.textureToRender(dualManifestHorse),
                expectedAlbinoTexture,
                "textureToRender before reload must be ALBINO texture");

        TagValueOutput dualOut = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        dualManifestHorse.saveWithoutId(dualOut);
        CompoundTag dualTag = dualOut.buildResult();

        Horse reloadedDual = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        helper.assertTrue(reloadedDual != null, "could not create reloadedDual Horse");
        reloadedDual.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), dualTag));
        // dualManifestHorse is still in the level with the saved UUID, so the copy needs a new
        // UUID and a spot one block over before it is added.
        reloadedDual.setUUID(UUID.randomUUID());
        reloadedDual.snapTo(spawnVec.x + 1.0, spawnVec.y, spawnVec.z, 0.0f, 0.0f);
        helper.assertTrue(level.addFreshEntity(reloadedDual), "reloadedDual should be added to level");

        helper.assertValueEqual(
                HorseCoatGeneticsAccess.get(reloadedDual).manifestGeneToRender(),
                CoatGene.ALBINO,
                "manifestGeneToRender after reload must still be ALBINO");
        helper.assertValueEqual(
                HorseCoatRendering.textureToRender(reloadedDual),
                expectedAlbinoTexture,
                "textureToRender after reload must still be ALBINO texture");

        // --- (4) Spyglass idempotency: repeated inspections never mutate genetics ---
        BreederSpyglassScreen.SpyglassReport firstReport = BreederSpyglassScreen.buildReport(reloadedDual);
        BreederSpyglassScreen.SpyglassReport secondReport = BreederSpyglassScreen.buildReport(reloadedDual);

        // Two direct builds from unchanged state must be equal as values.
        helper.assertValueEqual(
                firstReport, secondReport,
                "repeated Spyglass reports must be identical");

        ItemStack spyglass = new ItemStack(Items.SPYGLASS);
        player.setItemInHand(InteractionHand.MAIN_HAND, spyglass);
        // Shift is held so the interaction takes the shift+right-click inspection path.
        player.setShiftKeyDown(true);

        // Two entity-specific inspections through the interaction path.
        player.interactOn(reloadedDual, InteractionHand.MAIN_HAND, reloadedDual.position());
        // The second inspection checks that a repeat does not change the selection that the first
        // one left in place.
        player.interactOn(reloadedDual, InteractionHand.MAIN_HAND, reloadedDual.position());

        helper.assertValueEqual(
                HorseCoatGeneticsAccess.get(reloadedDual).manifestGeneToRender(),
                CoatGene.ALBINO,
                "manifestGeneToRender after Spyglass inspections must still be ALBINO");
        helper.assertValueEqual(
                HorseCoatRendering.textureToRender(reloadedDual),
                expectedAlbinoTexture,
                "textureToRender after Spyglass inspections must still be ALBINO texture");

        // --- (5) No pure-coat advancement granted by Spyglass inspections ---------------
        AdvancementHolder albinoAdv = level.getServer().getAdvancements().get(
                Identifier.fromNamespaceAndPath("strideandsire", "albino_coat"));
        AdvancementHolder obsidianAdv = level.getServer().getAdvancements().get(
                Identifier.fromNamespaceAndPath("strideandsire", "obsidian_coat"));
        // get returns null for an unknown id; this guard comes before the getOrStartProgress calls
        // below.
        helper.assertTrue(albinoAdv != null && obsidianAdv != null, "pure coat advancements must exist");

        // Up to here the player has only inspected horses, so any progress on these advancements
        // would have come from the Spyglass.
        helper.assertFalse(
                player.getAdvancements().getOrStartProgress(albinoAdv).isDone(),
                "inspecting a pure-coat horse with the Spyglass must NOT grant albino_coat");
        helper.assertFalse(
                player.getAdvancements().getOrStartProgress(obsidianAdv).isDone(),
                "inspecting a pure-coat horse with the Spyglass must NOT grant obsidian_coat");

        // --- (6) Non-horse equines never carry coat genetics ------------------------------
        for (EntityType<? extends AbstractHorse> type : List.of(
                EntityTypes.DONKEY,
                EntityTypes.MULE,
                EntityTypes.SKELETON_HORSE,
                EntityTypes.ZOMBIE_HORSE)) {
            // All four types spawn on the same block, so each is discarded at the end of its
            // iteration.
            AbstractHorse nonHorseEquine = helper.spawn(type, 2, 1, 2);

            // Horseshoe and coat genetics eligibility are different sets: horseshoes also
            // accept non-Horse AbstractHorse entities; coat genetics accept only Horse.
            helper.assertTrue(
                    HorseshoeAccess.isEligible(nonHorseEquine),
                    type + " must be eligible for horseshoes");
            helper.assertFalse(
                    HorseCoatGeneticsAccess.isEligible(nonHorseEquine),
                    type + " must not be eligible for coat genetics");
            // Checked on the capability itself, because get could return EMPTY even when an
            // attachment is present.
            helper.assertFalse(
                    nonHorseEquine.getCapability(ModAttachments.COAT_GENETICS).isPresent(),
                    type + " must not carry the coat genetics capability at all");
            // Setting on an ineligible entity must not throw, and the read below must still return
            // EMPTY.
            HorseCoatGeneticsAccess.set(nonHorseEquine, dualManifest);
            helper.assertValueEqual(
                    HorseCoatGeneticsAccess.get(nonHorseEquine),
                    HorseCoatGeneticsAttachment.EMPTY,
                    type + " coat genetics must remain EMPTY after set");

            nonHorseEquine.discard();
        }

        // --- (7) obsidian_coat granted on first pure birth, second birth does not throw ---
        Horse parentA = helper.spawn(EntityTypes.HORSE, 1, 1, 2);
        Horse parentB = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        parentA.tameWithName(player);
        parentB.tameWithName(player);

        HorseCoatGeneticsAttachment pureObsidian = HorseCoatGeneticsAttachment.EMPTY.withGenes(
                Map.of(CoatGene.OBSIDIAN, Zygosity.HOMOZYGOUS_RECESSIVE),
                CoatGene.OBSIDIAN);
        HorseCoatGeneticsAccess.set(parentA, pureObsidian);
        HorseCoatGeneticsAccess.set(parentB, pureObsidian);

        parentA.setAge(0);
        parentB.setAge(0);
        // setInLove(player) records the player as the love cause, which vanilla breeding credits
        // for the birth; the advancement check depends on it.
        parentA.setInLove(player);
        parentB.setInLove(player);
        // Called directly, so the birth happens now instead of waiting for the breed goal to run.
        parentA.spawnChildFromBreeding(level, parentB);
        helper.assertTrue(
                player.getAdvancements().getOrStartProgress(obsidianAdv).isDone(),
                "obsidian_coat advancement must be granted after first pure OBSIDIAN birth");

        // Vanilla breeding puts both parents on an age cooldown and clears their love state, so
        // both are reset before the second birth.
        parentA.setAge(0);
        parentB.setAge(0);
        parentA.setInLove(player);
        parentB.setInLove(player);
        parentA.spawnChildFromBreeding(level, parentB);
        // Reaching this check means the second birth did not throw; the advancement is expected to
        // remain done.
        helper.assertTrue(
                player.getAdvancements().getOrStartProgress(obsidianAdv).isDone(),
                "obsidian_coat advancement must remain done after second pure OBSIDIAN birth without throwing");

        // Each assertion throws on failure, so this is reached only after every section has passed.
        helper.succeed();
    }

    /**
     * Verifies that the horseshoe, saddlebag, lineage trait and coat genetics are all
     * present on {@code horse} and match the values set before the save cycle, and that
     * the rendered texture is the SILVER_DAPPLE coat.
     */
    private static void assertEquippedState(
            GameTestHelper helper,
            Horse horse,
            HorseCoatGeneticsAttachment expectedCoat,
            String phaseLabel) {
        helper.assertTrue(
                HorseshoeAccess.get(horse).is(ModItems.IRON_HORSESHOE.get()),
                "Horseshoe must be IRON_HORSESHOE " + phaseLabel);
        helper.assertTrue(
                SaddlebagAccess.get(horse).is(ModItems.LEATHER_SADDLEBAG.get()),
                "Saddlebag must be LEATHER_SADDLEBAG " + phaseLabel);
        helper.assertValueEqual(
                HorseGeneticsAccess.getState(horse, LineageTrait.SURE_FOOTED),
                TraitState.MANIFEST,
                "LineageTrait.SURE_FOOTED must be MANIFEST " + phaseLabel);
        // Whole-attachment equality, so the selected render gene must survive the reload as well
        // as the zygosities.
        helper.assertValueEqual(
                HorseCoatGeneticsAccess.get(horse),
                expectedCoat,
                "HorseCoatGeneticsAttachment must match expected " + phaseLabel);
        // The expected texture is fixed, not taken from expectedCoat, so callers must pass a coat
        // that renders SILVER_DAPPLE.
        helper.assertValueEqual(
                HorseCoatRendering.textureToRender(horse),
                HorseCoatRendering.coatTexture(CoatGene.SILVER_DAPPLE),
                "HorseCoatRendering.textureToRender must return SILVER_DAPPLE texture " + phaseLabel);
    }
}
