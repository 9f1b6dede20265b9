/*
 * Checks how the breeding diet record behaves across feeding, saving and breeding. Six tamed adult
 * horses are spawned: five are fed different items and one unfed partner is put in love by code.
 * The test reads each horse's record, saves one horse and loads it into a fresh entity, then
 * consumes records through breeding. It also checks that love ended by a reset or a timeout leaves
 * no record behind. The last part runs three ticks later, so that a one-tick love timer has run
 * out, and that delayed block is also where the horses are cleaned up and the test succeeds.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.event.HorseBreedingGeneticsHandler;
import com.velnolio.strideandsire.genetics.GeneticAttribute;
import com.velnolio.strideandsire.item.genetics.BreedingDietItem;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

public final class HorseBreedingDietRecordGameTest {
    private HorseBreedingDietRecordGameTest() {
    }

    /**
     * Horses fed different items keep independent records; Enchanted Golden Apples are not diet items; a reloaded
     * in-love horse keeps its record; a reset or timed-out record does not guide a later code-triggered breeding;
     * successful breeding consumes both records.
     */
    public static void dietRecordUnionEnchantedAppleStaleAndPersistence(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);

        // Each horse stands at its own spot, so every player interaction reaches only the intended
        // horse.
        Horse carrotFed = tamedAdult(helper, 0, 0);
        Horse appleFed = tamedAdult(helper, 2, 0);
        Horse enchantedFed = tamedAdult(helper, 4, 0);
        Horse resetHorse = tamedAdult(helper, 0, 2);
        Horse timeoutHorse = tamedAdult(helper, 2, 2);
        Horse partner = tamedAdult(helper, 4, 2);
        // This list is used for the love check after feeding and for the final cleanup.
        List<Horse> all = List.of(carrotFed, appleFed, enchantedFed, resetHorse, timeoutHorse, partner);

        feed(player, carrotFed, Items.GOLDEN_CARROT);
        feed(player, appleFed, Items.GOLDEN_APPLE);
        feed(player, enchantedFed, Items.ENCHANTED_GOLDEN_APPLE);
        feed(player, resetHorse, Items.GOLDEN_CARROT);
        feed(player, timeoutHorse, Items.GOLDEN_CARROT);
        // The partner is skipped because it has not been fed yet; it is put in love by code later.
        for (Horse horse : all) {
            if (horse != partner) {
                helper.assertTrue(horse.isInLove(), "feeding should start love mode");
            }
        }

        helper.assertValueEqual(HorseBreedingGeneticsHandler.getRecordedDietItem(carrotFed),
                BreedingDietItem.GOLDEN_CARROT, "carrot-fed horse diet record");
        helper.assertValueEqual(HorseBreedingGeneticsHandler.getRecordedDietItem(appleFed),
                BreedingDietItem.GOLDEN_APPLE, "apple-fed horse diet record");
        // Feeding an Enchanted Golden Apple still starts love mode, as the loop above checks, but
        // it leaves the record at NONE.
        helper.assertValueEqual(HorseBreedingGeneticsHandler.getRecordedDietItem(enchantedFed),
                BreedingDietItem.NONE, "Enchanted Golden Apple must not count as a diet item");

        // Save/reload must keep the diet record with the in-love entity.
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        // The horse is saved while still in love, so the stored data holds both the love state and
        // the diet record.
        carrotFed.saveWithoutId(output);
        CompoundTag tag = output.buildResult();
        // The copy is created with the LOAD spawn reason and never added to the level, so it
        // exists only to read back what was loaded.
        Horse reloaded = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        helper.assertTrue(reloaded != null, "could not create reloaded horse");
        reloaded.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
        helper.assertTrue(reloaded.isInLove(), "reloaded horse should still be in love");
        helper.assertValueEqual(HorseBreedingGeneticsHandler.getRecordedDietItem(reloaded),
                BreedingDietItem.GOLDEN_CARROT, "diet record must survive save/load while in love");

        // Carrot x Apple favors Speed and Health; breeding consumes both records.
        EnumSet<GeneticAttribute> favored = HorseBreedingGeneticsHandler.consumeBreedingDiet(carrotFed, appleFed);
        helper.assertValueEqual(favored,
                EnumSet.of(GeneticAttribute.SPEED, GeneticAttribute.HEALTH), "carrot x apple favored set");
        helper.assertValueEqual(HorseBreedingGeneticsHandler.getRecordedDietItem(carrotFed),
                BreedingDietItem.NONE, "breeding consumes the carrot record");
        helper.assertValueEqual(HorseBreedingGeneticsHandler.getRecordedDietItem(appleFed),
                BreedingDietItem.NONE, "breeding consumes the apple record");

        // Enchanted Golden Apple never guides breeding (its record is NONE, asserted above).
        partner.setInLove(null);
        helper.assertTrue(HorseBreedingGeneticsHandler.consumeBreedingDiet(enchantedFed, partner).isEmpty(),
                "Enchanted Golden Apple x setInLove breeding must be unguided");

        // resetLove and a natural love-timeout must discard their records; a later code-triggered
        // breeding using them must then be unguided.
        resetHorse.resetLove();
        // An in-love time of one tick runs out well within the three-tick delay below.
        timeoutHorse.setInLoveTime(1);
        helper.runAfterDelay(3L, () -> {
            helper.assertTrue(!timeoutHorse.isInLove(), "love should have timed out");
            // After the reset and the timeout, love is set again by code; an empty result below
            // shows the earlier Golden Carrot records were dropped, not merely hidden while out of
            // love.
            resetHorse.setInLove(null);
            timeoutHorse.setInLove(null);
            partner.setInLove(null);
            helper.assertTrue(HorseBreedingGeneticsHandler.consumeBreedingDiet(resetHorse, partner).isEmpty(),
                    "a record whose love was reset must not guide a later code-triggered breeding");
            // The partner is reused here; it never gained a record, so an empty set depends only
            // on the timed-out horse.
            helper.assertTrue(HorseBreedingGeneticsHandler.consumeBreedingDiet(timeoutHorse, partner).isEmpty(),
                    "a record whose love timed out must not guide a later code-triggered breeding");
            for (Horse horse : all) {
                // Love is reset before each horse is discarded, so no in-love horse or record
                // remains in the test area.
                horse.resetLove();
                horse.discard();
            }
            helper.succeed();
        });
    }

    /**
     * Age 0 makes the horse an adult with no breeding cooldown, so food can put it in love
     * straight away.
     */
    private static Horse tamedAdult(GameTestHelper helper, int x, int z) {
        Horse horse = helper.spawn(EntityTypes.HORSE, x, 1, z);
        horse.setTamed(true);
        horse.setAge(0);
        return horse;
    }

    private static void feed(ServerPlayer player, Horse horse, Item item) {
        // A stack of four is placed in hand on each call, so every feeding starts with food
        // available.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 4));
        player.interactOn(horse, InteractionHand.MAIN_HAND, horse.position());
    }
}
