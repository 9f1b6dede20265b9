/*
 * Checks that a Glistering Melon Slice works as horse breeding food. Two tamed adult horses are
 * spawned, and the item is first checked directly with isFood. A mock survival player then feeds
 * one slice to each horse from a single stack of two. The test asserts that both horses are in
 * love, that the stack is used up, and that each horse has the melon recorded as its diet item.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.event.HorseBreedingGeneticsHandler;
import com.velnolio.strideandsire.item.genetics.BreedingDietItem;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

public final class HorseBreedingFoodGameTest {
    private HorseBreedingFoodGameTest() {
    }

    /**
     * Feeding Glistering Melon Slice to two adult horses must trigger love mode, consume the slices and record
     * {@code BreedingDietItem.GLISTERING_MELON} on each.
     */
    public static void glisteringMelonTriggersLoveMode(GameTestHelper helper) {
        helper.makeFloor();
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);

        Horse horseA = helper.spawn(EntityTypes.HORSE, 1, 1, 1);
        Horse horseB = helper.spawn(EntityTypes.HORSE, 2, 1, 1);
        horseA.setTamed(true);
        horseB.setTamed(true);
        // Age 0 makes both horses adults without a breeding cooldown, which they must be to enter
        // love from food.
        horseA.setAge(0);
        horseB.setAge(0);

        // This stack is only passed to isFood; the feeding below uses its own stack.
        ItemStack melonStack = new ItemStack(Items.GLISTERING_MELON_SLICE);
        helper.assertTrue(horseA.isFood(melonStack),
                "Glistering Melon Slice should be recognized by AbstractHorse.isFood");

        // Two slices are enough for both horses. A survival player spends one per successful feed,
        // so an empty hand afterwards shows both feeds used food.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLISTERING_MELON_SLICE, 2));
        player.interactOn(horseA, InteractionHand.MAIN_HAND, horseA.position());
        player.interactOn(horseB, InteractionHand.MAIN_HAND, horseB.position());

        helper.assertTrue(horseA.isInLove(), "horseA should enter love mode after eating Glistering Melon Slice");
        helper.assertTrue(horseB.isInLove(), "horseB should enter love mode after eating Glistering Melon Slice");
        helper.assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty(),
                "both Glistering Melon Slices should be consumed");
        helper.assertTrue(HorseBreedingGeneticsHandler.getRecordedDietItem(horseA) == BreedingDietItem.GLISTERING_MELON,
                "horseA should record GLISTERING_MELON as its breeding diet item");
        helper.assertTrue(HorseBreedingGeneticsHandler.getRecordedDietItem(horseB) == BreedingDietItem.GLISTERING_MELON,
                "horseB should record GLISTERING_MELON as its breeding diet item");

        helper.succeed();
    }
}
