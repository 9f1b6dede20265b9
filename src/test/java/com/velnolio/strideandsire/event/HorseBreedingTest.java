/*
 * Exercises breeding genetics end to end. Parents are spawned with fixed attribute bases, fed by a
 * server player through interactOn, and bred with TestGame.breed. The foals are then read through
 * HorseAttributes and HorseGeneticsAccess. One test samples foals to check that inherited health
 * stays close to the parents' and that a manifest lineage trait is passed as a carrier about half
 * the time. Another checks that golden food records one diet per love period, that a birth
 * consumes the record and love's end expires it, and that fed pairs can breed above vanilla max.
 * The last covers the glistering melon, including the client's side of the click.
 */
package com.velnolio.strideandsire.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.genetics.GeneticAttribute;
import com.velnolio.strideandsire.genetics.HorseAttributeRanges;
import com.velnolio.strideandsire.genetics.HorseAttributes;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.item.genetics.BreedingDietItem;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class HorseBreedingTest {
    /**
     * Shared counter that gives each new horse its own x position, 10 blocks after the last one,
     * starting at 7010.
     */
    private static int x;

    /**
     * Sets every genetic attribute base to its vanilla maximum except health, which takes the
     * given value. The horse is then healed to its new max health, because raising max health does
     * not raise current health.
     */
    private static Horse horse(double health, boolean tamed) {
        Horse horse = TestGame.spawn(EntityTypes.HORSE, 7000 + 10 * ++x, 0, 0);
        horse.setTamed(tamed);
        for (GeneticAttribute attribute : GeneticAttribute.values()) {
            HorseAttributes.setBase(horse, attribute,
                    attribute == GeneticAttribute.HEALTH ? health : HorseAttributeRanges.of(attribute).vanillaMax());
        }
        horse.setHealth(horse.getMaxHealth());
        return horse;
    }

    private static void feed(ServerPlayer player, AbstractHorse horse, ItemStack food) {
        // Shift is released so that clicking a tamed horse feeds it rather than opening its
        // inventory.
        player.setShiftKeyDown(false);
        player.setItemInHand(InteractionHand.MAIN_HAND, food);
        player.interactOn(horse, InteractionHand.MAIN_HAND, horse.position());
    }

    @Test
    void foalsRollAttributesAndTraitsFromTheirParents() {
        int carriers = 0;
        double lowest = Double.MAX_VALUE, highest = 0;
        for (int i = 0; i < 100; i++) {
            Horse a = horse(20, true), b = horse(20, true);
            // Only parent a has DRAFT manifest; b is left as spawned. The carrier count therefore
            // reflects one manifest parent.
            HorseGeneticsAccess.set(a, LineageTrait.DRAFT, TraitState.MANIFEST);
            AbstractHorse foal = TestGame.breed(a, b, null);
            assertTrue(foal.isBaby());
            double health = HorseAttributes.get(foal, GeneticAttribute.HEALTH);
            assertEquals(foal.getMaxHealth(), foal.getHealth(), "born at full health");
            assertTrue(HorseAttributes.get(foal, GeneticAttribute.SPEED) <= HorseAttributeRanges.SPEED.vanillaMax());
            lowest = Math.min(lowest, health);
            highest = Math.max(highest, health);
            if (HorseGeneticsAccess.getState(foal, LineageTrait.DRAFT).isCarrier()) carriers++;
        }
        // Both parents have health 20, so every foal must land between 17.75 and 22.25. A spread
        // above 0.5 shows that the roll varies.
        assertTrue(lowest >= 20 - 2.25 && highest <= 20 + 2.25 && highest - lowest > 0.5, lowest + ".." + highest);
        // With 100 foals and about 50 expected carriers, the check accepts 31 to 69.
        assertTrue(carriers > 30 && carriers < 70, "half the foals of a carrier carry the trait: " + carriers);
    }

    @Test
    void goldenFoodRecordsADietOncePerLovePeriodAndGuidedFoalsPassVanillaMax() {
        ServerPlayer player = new ServerPlayer(TestGame.level());
        Horse horse = horse(30, true);
        feed(player, horse, new ItemStack(Items.GOLDEN_CARROT));
        // The golden carrot puts the tamed horse in love and is recorded as its diet.
        assertTrue(horse.isInLove());
        assertEquals(BreedingDietItem.GOLDEN_CARROT, HorseBreedingGeneticsHandler.getRecordedDietItem(horse));
        feed(player, horse, new ItemStack(Items.GOLDEN_APPLE));
        // A second golden food in the same love period does not overwrite the recorded diet.
        assertEquals(BreedingDietItem.GOLDEN_CARROT, HorseBreedingGeneticsHandler.getRecordedDietItem(horse), "once per love period");
        // With one tick of love left, two ticks end the love period, and the diet entry must be
        // gone from the horse's persistent data.
        horse.setInLoveTime(1);
        horse.tick();
        horse.tick();
        assertFalse(horse.getPersistentData().contains(HorseBreedingGeneticsHandler.DIET_KEY), "expires with love");

        // Both parents sit at health 30, which unfed foals never exceed, while golden-apple-fed
        // pairs may go above it up to the HEALTH ceiling.
        double guidedMax = 0;
        for (int i = 0; i < 60; i++) {
            Horse a = horse(30, true), b = horse(30, true);
            feed(player, a, new ItemStack(Items.GOLDEN_APPLE));
            feed(player, b, new ItemStack(Items.GOLDEN_APPLE));
            AbstractHorse foal = TestGame.breed(a, b, player);
            // The birth clears parent a's recorded diet, leaving NONE.
            assertEquals(BreedingDietItem.NONE, HorseBreedingGeneticsHandler.getRecordedDietItem(a), "consumed by the birth");
            double health = HorseAttributes.get(foal, GeneticAttribute.HEALTH);
            assertTrue(health <= HorseAttributeRanges.HEALTH.ceiling());
            guidedMax = Math.max(guidedMax, health);
            // An unfed pair bred by the same player stays at or below 30.
            AbstractHorse plain = TestGame.breed(horse(30, true), horse(30, true), player);
            assertTrue(HorseAttributes.get(plain, GeneticAttribute.HEALTH) <= 30.0);
        }
        assertTrue(guidedMax > 30.0, "a guided pair can pass vanilla max");
    }

    @Test
    void glisteringMelonHealsAgesBreedsOrCalmsAndIsOnlyUsedWhenEaten() {
        ServerPlayer player = new ServerPlayer(TestGame.level());
        Horse hurt = horse(30, true);
        // The horse is already in love, so the melon can only heal it.
        hurt.setInLove(player);
        hurt.setHealth(20);
        ItemStack slices = new ItemStack(Items.GLISTERING_MELON_SLICE, 10);
        feed(player, hurt, slices);
        // Each slice heals 4 and uses one slice: 20 to 24 here, then 28, then 32 capped at the max
        // of 30.
        assertEquals(24, hurt.getHealth());
        assertEquals(9, slices.getCount());
        feed(player, hurt, slices);
        feed(player, hurt, slices);
        assertEquals(30, hurt.getHealth());
        feed(player, hurt, slices);
        // At full health and already in love, the fourth slice is refused, so 7 of the 10 slices
        // remain.
        assertEquals(7, slices.getCount(), "a full, loving horse does not eat");

        Horse foal = horse(30, true);
        // A baby at age -24000 must be at least 1200 ticks older after one slice.
        foal.setAge(-24000);
        feed(player, foal, slices);
        assertTrue(foal.getAge() >= -24000 + 60 * 20);
        // A healthy tamed adult that is not in love falls in love, and the melon is recorded as
        // its diet.
        Horse ready = horse(30, true);
        feed(player, ready, slices);
        assertTrue(ready.isInLove());
        assertEquals(BreedingDietItem.GLISTERING_MELON, HorseBreedingGeneticsHandler.getRecordedDietItem(ready));
        // The untamed horse is not bred; its temper must read 3 after one slice.
        Horse wild = horse(30, false);
        feed(player, wild, slices);
        assertEquals(3, wild.getTemper());

        TestGame.player();
        Horse watched = horse(30, true);
        // The client-side copy of the horse is found by the server entity's id.
        AbstractHorse copy = (AbstractHorse) Minecraft.getInstance().level.getEntity(watched.getId());
        var client = Minecraft.getInstance().player;
        client.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLISTERING_MELON_SLICE));
        // The client reports the click as consuming, yet neither copy falls in love and the slice
        // stays at 1, because the client only predicts.
        assertTrue(client.interactOn(copy, InteractionHand.MAIN_HAND, copy.position()).consumesAction());
        assertFalse(copy.isInLove() || watched.isInLove(), "the client only predicts");
        assertEquals(1, client.getMainHandItem().getCount());

        // An aged adult at 16 of 20 health. The client sees the wound and sends the interaction,
        // so the server heals it to exactly 20 and uses one of the two slices in a single click.
        Horse resting = horse(20, true);
        resting.setAge(6000);
        resting.setHealth(16);
        TestGame.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLISTERING_MELON_SLICE, 2));
        var restingCopy = Minecraft.getInstance().level.getEntity(resting.getId());
        assertTrue(Minecraft.getInstance().gameMode.interact(client, restingCopy, InteractionHand.MAIN_HAND).consumesAction(),
                "the client sees the wound");
        assertEquals(20, resting.getHealth(), "fed on the server with one click");
        assertEquals(1, TestGame.player().getMainHandItem().getCount());
    }
}
