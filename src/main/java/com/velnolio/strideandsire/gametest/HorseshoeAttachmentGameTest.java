package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/**
 * Game tests for the {@link net.minecraft.world.entity.animal.equine.AbstractHorse} horseshoe
 * attachment: eligibility, set/get, clearing, persistence across a full save/load cycle,
 * ineligibility for non-horse-likes, and the death drop.
 */
public final class HorseshoeAttachmentGameTest {
    /**
     * Holds only static test methods and is never instantiated.
     */
    private HorseshoeAttachmentGameTest() {
    }

    /**
     * Attaching a horseshoe to a horse and reading it back yields the same item; clearing removes it.
     */
    public static void setThenGetOnHorse(final GameTestHelper helper) {
        helper.makeFloor();

        final Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);

        // A fresh horse reports no horseshoe.
        helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(), "new horse should have no horseshoe");

        // Once a horseshoe is attached we can read it back.
        HorseshoeAccess.set(horse, new ItemStack(ModItems.IRON_HORSESHOE.get()));
        // is() compares only the item, so damage and count are not checked here.
        helper.assertTrue(HorseshoeAccess.get(horse).is(ModItems.IRON_HORSESHOE.get()), "horseshoe not stored on horse");

        // Clearing removes it again.
        HorseshoeAccess.set(horse, ItemStack.EMPTY);
        helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(), "horseshoe not cleared");

        helper.succeed();
    }

    /**
     * Every horse-like entity type (horse, donkey, mule, skeleton horse, zombie horse) is eligible and
     * can store a horseshoe.
     */
    public static void allEligibleTypesStoreHorseshoe(final GameTestHelper helper) {
        helper.makeFloor();

        // Each type gets its own newly spawned entity at the same spot, and every check in this
        // iteration uses only that entity.
        for (final EntityType<? extends AbstractHorse> type : List.of(
            EntityTypes.HORSE,
            EntityTypes.DONKEY,
            EntityTypes.MULE,
            EntityTypes.SKELETON_HORSE,
            EntityTypes.ZOMBIE_HORSE)) {
            final AbstractHorse horse = helper.spawn(type, 2, 1, 2);
            helper.assertTrue(HorseshoeAccess.isEligible(horse), type + " should be eligible");
            HorseshoeAccess.set(horse, new ItemStack(ModItems.GOLD_HORSESHOE.get()));
            helper.assertTrue(HorseshoeAccess.get(horse).is(ModItems.GOLD_HORSESHOE.get()), type + " did not store horseshoe");
        }

        helper.succeed();
    }

    /**
     * The horseshoe survives a full save/load cycle on a horse, keeping its item and damage.
     */
    public static void persistsAcrossSaveAndLoad(final GameTestHelper helper) {
        helper.makeFloor();
        final ServerLevel level = helper.getLevel();

        final Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        final ItemStack shoe = new ItemStack(ModItems.IRON_HORSESHOE.get());
        // A non-default damage of 37 makes the reload check fail if only the item survives the
        // round trip and its damage is reset.
        shoe.setDamageValue(37);
        HorseshoeAccess.set(horse, shoe);

        // Save the horse to a tag.
        final TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        horse.saveWithoutId(output);
        final CompoundTag tag = output.buildResult();

        // Load it into a brand-new (not-yet-added) entity.
        final Horse fresh = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        helper.assertTrue(fresh != null, "could not create fresh horse");
        // Confirms the new entity starts empty, so a horseshoe seen after load can only have come
        // from the tag.
        helper.assertTrue(HorseshoeAccess.get(fresh).isEmpty(), "fresh horse should start without horseshoe");
        fresh.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));

        final ItemStack loaded = HorseshoeAccess.get(fresh);
        // The failure message includes the loaded stack to show what came back instead.
        helper.assertTrue(loaded.is(ModItems.IRON_HORSESHOE.get()), "horseshoe lost on reload, got " + loaded);
        helper.assertValueEqual(loaded.getDamageValue(), 37, "reloaded horseshoe damage");

        helper.succeed();
    }

    /**
     * Entity types outside the horse-like family report no attachment and silently ignore writes.
     */
    public static void ineligibleEntitiesHaveNoHorseshoe(final GameTestHelper helper) {
        helper.makeFloor();

        // Llamas and camels are not eligible.
        final Llama llama = helper.spawn(EntityTypes.LLAMA, 1, 1, 1);
        final Camel camel = helper.spawn(EntityTypes.CAMEL, 3, 1, 3);
        for (final AbstractHorse animal : List.of(llama, camel)) {
            // Llama and camel are AbstractHorse subclasses, yet they must not be eligible.
            helper.assertTrue(!HorseshoeAccess.isEligible(animal), animal.getType() + " must not be eligible");
            HorseshoeAccess.set(animal, new ItemStack(ModItems.IRON_HORSESHOE.get()));
            helper.assertTrue(HorseshoeAccess.get(animal).isEmpty(), animal.getType() + " must report no horseshoe");
        }

        helper.succeed();
    }

    /**
     * A horse killed while wearing a horseshoe drops it and no longer holds it.
     */
    public static void dropsHorseshoeOnDeath(final GameTestHelper helper) {
        helper.makeFloor();

        final Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        HorseshoeAccess.set(horse, new ItemStack(ModItems.NETHERITE_HORSESHOE.get()));

        // The drop is not asserted right away. The checks run in the polled block below.
        horse.kill(helper.getLevel());

        // Poll until the dropped item is present rather than asserting immediately.
        helper.succeedWhen(() -> {
            // Searches within 3 blocks of the spawn point, because the dropped item can land away
            // from the exact death position.
            helper.assertItemEntityPresent(ModItems.NETHERITE_HORSESHOE.get(), new BlockPos(2, 1, 2), 3.0D);
            // The attachment must also be cleared on death, so the horseshoe is not both dropped
            // and still held.
            helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(), "dead horse should no longer hold the horseshoe");
        });
    }
}
