package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseGeneticsAttachment;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;

import java.util.List;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/**
 * Game tests for the {@link net.minecraft.world.entity.animal.equine.AbstractHorse}
 * genetics attachment: eligibility, fresh-horse defaults, set/get round-trips, per-trait
 * independence, multi-trait preservation, and persistence across a full save/load cycle.
 */
public final class HorseGeneticsAttachmentGameTest {
    /**
     * Holds only static test methods and is never instantiated.
     */
    private HorseGeneticsAttachmentGameTest() {
    }

    /**
     * Setting traits on a horse and reading them back is consistent, independent per trait, and can
     * carry multiple traits at once.
     */
    public static void setThenGetOnHorse(final GameTestHelper helper) {
        // Lays a floor in the test area before anything is spawned.
        helper.makeFloor();

        final Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);

        // A fresh horse reports every trait as absent.
        final HorseGeneticsAttachment initial = HorseGeneticsAccess.get(horse);
        // Covers every LineageTrait value, so any trait added later must also default to ABSENT on
        // a fresh horse.
        for (final LineageTrait trait : LineageTrait.values()) {
            helper.assertValueEqual(initial.traits().get(trait), TraitState.ABSENT, "new horse " + trait);
        }

        // Manifest one trait; the others stay absent and the new value reads back.
        HorseGeneticsAccess.set(horse, LineageTrait.FEARLESS, TraitState.MANIFEST);
        // Reads the attachment again after the write, so the checks see what the access layer now
        // returns.
        final HorseGeneticsAttachment after = HorseGeneticsAccess.get(horse);
        helper.assertValueEqual(after.traits().get(LineageTrait.FEARLESS), TraitState.MANIFEST, "FEARLESS state");
        helper.assertValueEqual(after.traits().get(LineageTrait.DRAFT), TraitState.ABSENT, "DRAFT should remain ABSENT");
        helper.assertValueEqual(after.traits().get(LineageTrait.SURE_FOOTED), TraitState.ABSENT, "SURE_FOOTED should remain ABSENT");

        // A second trait set preserves the first.
        HorseGeneticsAccess.set(horse, LineageTrait.DRAFT, TraitState.LATENT);
        final HorseGeneticsAttachment both = HorseGeneticsAccess.get(horse);
        helper.assertValueEqual(both.traits().get(LineageTrait.FEARLESS), TraitState.MANIFEST, "FEARLESS preserved");
        helper.assertValueEqual(both.traits().get(LineageTrait.DRAFT), TraitState.LATENT, "DRAFT set to LATENT");
        helper.assertValueEqual(both.traits().get(LineageTrait.SURE_FOOTED), TraitState.ABSENT, "SURE_FOOTED still ABSENT");

        helper.succeed();
    }

    /**
     * Traits persist across a full save/load cycle on every eligible horse-like entity type, and
     * ineligible entities report no attachment and silently ignore writes.
     */
    public static void persistsAcrossSaveAndLoadAndChecksEligibility(final GameTestHelper helper) {
        helper.makeFloor();
        final ServerLevel level = helper.getLevel();

        // Each eligible type round-trips independently.
        for (final EntityType<? extends AbstractHorse> type : List.of(
            EntityTypes.HORSE,
            EntityTypes.DONKEY,
            EntityTypes.MULE,
            EntityTypes.SKELETON_HORSE,
            EntityTypes.ZOMBIE_HORSE)) {
            // Each type gets its own newly spawned entity at the same spot, and every check in
            // this iteration uses only that entity.
            final AbstractHorse horse = helper.spawn(type, 2, 1, 2);
            // Two traits in different states: each must round-trip to its own state.
            HorseGeneticsAccess.set(horse, LineageTrait.SURE_FOOTED, TraitState.LATENT);
            HorseGeneticsAccess.set(horse, LineageTrait.FEARLESS, TraitState.MANIFEST);

            // Encoding problems are discarded rather than reported, so a dropped trait shows up
            // only as a failed assertion below.
            final TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
            horse.saveWithoutId(output);
            final CompoundTag tag = output.buildResult();

            // The entity is created with the LOAD reason and never added to the level, so its
            // traits can only come from the saved tag.
            final AbstractHorse fresh = type.create(level, EntitySpawnReason.LOAD);
            // create may return null, so this check runs before the load.
            helper.assertTrue(fresh != null, "could not create fresh " + type);
            fresh.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));

            final HorseGeneticsAttachment loaded = HorseGeneticsAccess.get(fresh);
            // DRAFT was never set, so it must come back ABSENT rather than take a state from the
            // traits that were set.
            helper.assertValueEqual(loaded.traits().get(LineageTrait.DRAFT), TraitState.ABSENT, type + " reloaded DRAFT");
            helper.assertValueEqual(loaded.traits().get(LineageTrait.SURE_FOOTED), TraitState.LATENT, type + " reloaded SURE_FOOTED");
            helper.assertValueEqual(loaded.traits().get(LineageTrait.FEARLESS), TraitState.MANIFEST, type + " reloaded FEARLESS");
        }

        // Llamas and camels are not eligible; writes to them are ignored.
        final Llama llama = helper.spawn(EntityTypes.LLAMA, 1, 1, 1);
        final Camel camel = helper.spawn(EntityTypes.CAMEL, 3, 1, 3);
        // Both are typed as AbstractHorse, so eligibility is not the same as class membership. A
        // set on them must be a no-op and get must return EMPTY.
        for (final AbstractHorse ineligible : List.of(llama, camel)) {
            HorseGeneticsAccess.set(ineligible, LineageTrait.FEARLESS, TraitState.MANIFEST);
            helper.assertValueEqual(
                HorseGeneticsAccess.get(ineligible),
                HorseGeneticsAttachment.EMPTY,
                ineligible.getType() + " must remain EMPTY");
        }

        helper.succeed();
    }
}
