/*
 * Stores a gold saddlebag holding diamonds on a mount through SaddlebagAccess, then reads it back
 * after a direct set/get, after an NBT save loaded into a second horse, on a llama, and from the
 * item a killed horse drops. Each test builds its bag with goldBagWithDiamonds, and each check
 * that reads a bag back uses assertHoldsDiamonds, so both helpers define one expected layout. Most
 * tests finish with helper.succeed once their asserts pass, while the death test polls with
 * succeedWhen.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/**
 * Covers storing a saddlebag through {@link SaddlebagAccess}, its persistence across the NBT
 * round-trip a save/load performs, ineligible mounts, and the bag dropping on death.
 */
public final class SaddlebagAttachmentGameTest {

    private SaddlebagAttachmentGameTest() {
    }

    public static void setThenGetKeepsContents(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        // Checking the new horse is empty first shows that the bag read later comes from the set
        // call, not from a default.
        helper.assertTrue(SaddlebagAccess.get(horse).isEmpty(), "new horse should have no saddlebag");

        SaddlebagAccess.set(horse, goldBagWithDiamonds());

        ItemStack got = SaddlebagAccess.get(horse);
        helper.assertTrue(got.is(ModItems.GOLD_SADDLEBAG.get()), "saddlebag not stored on horse, got " + got);
        assertHoldsDiamonds(helper, got, "after set/get");

        // Setting ItemStack.EMPTY is how a bag is removed, after which get must report empty
        // again.
        SaddlebagAccess.set(horse, ItemStack.EMPTY);
        helper.assertTrue(SaddlebagAccess.get(horse).isEmpty(), "saddlebag not cleared");
        helper.succeed();
    }

    public static void persistsAcrossSaveAndLoad(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        SaddlebagAccess.set(horse, goldBagWithDiamonds());

        // The output carries the level's registry access so item data, including the bag's
        // contents, can be encoded into the tag.
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        horse.saveWithoutId(output);
        CompoundTag tag = output.buildResult();

        // The second horse is built from the entity type instead of spawned, and it is checked
        // empty before load, so any bag it reports afterwards can only come from the tag.
        Horse fresh = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        helper.assertTrue(fresh != null, "could not create fresh horse");
        helper.assertTrue(SaddlebagAccess.get(fresh).isEmpty(), "fresh horse should start without saddlebag");
        fresh.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));

        ItemStack loaded = SaddlebagAccess.get(fresh);
        helper.assertTrue(loaded.is(ModItems.GOLD_SADDLEBAG.get()), "saddlebag lost on reload, got " + loaded);
        assertHoldsDiamonds(helper, loaded, "after reload");
        helper.succeed();
    }

    public static void ineligibleLlamaHasNoSaddlebag(GameTestHelper helper) {
        helper.makeFloor();
        Llama llama = helper.spawn(EntityTypes.LLAMA, 2, 1, 2);

        helper.assertTrue(SaddlebagAccess.get(llama).isEmpty(), "llama must start with no saddlebag");
        // A llama is not eligible, so this set must leave it without a bag; the get after it pins
        // that rule.
        SaddlebagAccess.set(llama, goldBagWithDiamonds());
        helper.assertTrue(SaddlebagAccess.get(llama).isEmpty(), "llama must still report no saddlebag after set");
        helper.succeed();
    }

    /**
     * Killing a horse whose saddlebag was filled must drop the bag back as an item, contents intact.
     * The assertions run via {@code succeedWhen} once the drop has appeared.
     */
    public static void dropsSaddlebagOnDeathWithContents(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        SaddlebagAccess.set(horse, goldBagWithDiamonds());

        // Float.MAX_VALUE generic damage kills the horse whatever its health.
        horse.hurtServer(helper.getLevel(), helper.getLevel().damageSources().generic(), Float.MAX_VALUE);
        helper.assertTrue(horse.isDeadOrDying(), "horse should be dead after generic damage");

        Item bag = ModItems.GOLD_SADDLEBAG.get();

        // succeedWhen reruns the lambda on later ticks until every assert passes, because the
        // dropped item may not exist yet right after death.
        helper.succeedWhen(() -> {
            // This expects exactly one bag item entity within 3 blocks of the horse's spawn
            // position (2, 1, 2).
            helper.assertItemEntityCountIs(bag, new BlockPos(2, 1, 2), 3, 1);
            helper.assertTrue(SaddlebagAccess.get(horse).isEmpty(), "dead horse should no longer hold the saddlebag");
            // Filtering every item entity in the test area, not just those near the spawn point,
            // also catches a second bag that may have landed farther away.
            List<ItemEntity> drops = helper.getEntities(EntityTypes.ITEM).stream()
                    .filter(e -> e.getItem().is(bag))
                    .toList();
            helper.assertValueEqual(drops.size(), 1, "saddlebag item entity count");
            assertHoldsDiamonds(helper, drops.get(0).getItem(), "dropped saddlebag");
        });
    }

    /** A gold-tier saddlebag whose inventory holds 5 diamonds in slot 2. */
    private static ItemStack goldBagWithDiamonds() {
        ItemStack bag = new ItemStack(ModItems.GOLD_SADDLEBAG.get());
        // Only three entries are passed, yet assertHoldsDiamonds expects getContents to return
        // nine slots with the diamonds at index 2.
        SaddlebagItem.setContents(bag, List.of(
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                new ItemStack(Items.DIAMOND, 5)));
        return bag;
    }

    private static void assertHoldsDiamonds(GameTestHelper helper, ItemStack bag, String when) {
        NonNullList<ItemStack> contents = SaddlebagItem.getContents(bag);
        // The bag's contents must read back as exactly nine slots, so a lost or extra slot fails
        // here.
        helper.assertValueEqual(contents.size(), 9, "contents size " + when);
        for (int i = 0; i < contents.size(); i++) {
            ItemStack s = contents.get(i);
            // Index 2 must hold exactly 5 diamonds; indexes 0, 1 and 3 to 8 must be empty, so any
            // stray or duplicated item fails.
            if (i == 2) {
                helper.assertTrue(s.is(Items.DIAMOND) && s.getCount() == 5,
                        "slot 2 should hold 5 diamonds " + when + ", got " + s);
            } else {
                helper.assertTrue(s.isEmpty(), "slot " + i + " should be empty " + when + ", got " + s);
            }
        }
    }
}
