/*
 * Checks how a mount's horseshoe loses and regains durability. TestGame.shod provides a horse
 * wearing a shoe, optionally enchanted. The shoe is read and written back through HorseshoeAccess,
 * so edits to the stack are set on the horse before it is used. Riding wear is tested by moving
 * the horse along x one step per tick. Feather Step is tested by calling causeFallDamage directly,
 * and Mending by experience orbs touching the rider.
 */
package com.velnolio.strideandsire.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.enchantment.HorseshoeEnchantments;
import com.velnolio.strideandsire.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class HorseshoeDurabilityTest {
    /**
     * Current damage value of the shoe the horse wears.
     */
    private static int damage(Horse horse) {
        return HorseshoeAccess.get(horse).getDamageValue();
    }

    /** Moves the horse along x in steps, one tick per step. */
    private static void ride(Horse horse, double distance, double step) {
        // The 1e-9 slack stops floating-point sums from adding an extra step. For example,
        // distance 95 with step 5 gives 19 ticks.
        for (double done = 0; done < distance - 1e-9; done += step) {
            horse.setPos(horse.getX() + step, horse.getY(), horse.getZ());
            horse.tick();
        }
    }

    @Test
    void ridingOnTheGroundWearsOnePointPerHundredBlocks() {
        ServerLevel level = TestGame.level();
        Horse horse = TestGame.shod(ModItems.IRON_HORSESHOE.get(), 4000);
        for (int x = 3999; x <= 4050; x++) level.setBlockAndUpdate(new BlockPos(x, -1, 0), Blocks.STONE.defaultBlockState());
        // Saddled and on the ground, but without a rider for the first 50 blocks.
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        horse.setOnGround(true);
        horse.tick();
        ride(horse, 50, 5);
        assertEquals(0, damage(horse), "riderless horses do not wear their shoes");
        ServerPlayer rider = new ServerPlayer(level);
        rider.startRiding(horse);
        horse.tick();
        // After 95 blocks no point is worn yet. Adding 155 makes 250 blocks, so two points are
        // worn and 50 blocks carry toward the next point.
        ride(horse, 95, 5);
        assertEquals(0, damage(horse));
        ride(horse, 155, 5);
        assertEquals(2, damage(horse), "the remainder is carried");
        // Ten steps of 9 blocks each exceed the 8-block limit and count as teleports, so these 90
        // blocks add no wear.
        ride(horse, 90, 9);
        assertEquals(2, damage(horse), "steps over 8 blocks are teleports, not riding");
        horse.setOnGround(false);
        // Off the ground, 200 more blocks add no wear.
        ride(horse, 200, 5);
        assertEquals(2, damage(horse), "no wear in the air");

        int[] worn = new int[2];
        // Two fresh horses each ride 10000 blocks, the second with Unbreaking III, and worn
        // records the damage of each.
        for (int unbreaking = 0; unbreaking < 2; unbreaking++) {
            Horse ridden = TestGame.shod(ModItems.IRON_HORSESHOE.get(), 4050 + unbreaking);
            ItemStack shoe = HorseshoeAccess.get(ridden);
            if (unbreaking == 1) shoe.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.UNBREAKING), 3);
            HorseshoeAccess.set(ridden, shoe);
            ridden.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
            ridden.setOnGround(true);
            new ServerPlayer(level).startRiding(ridden);
            ridden.tick();
            ride(ridden, 10000, 5);
            worn[unbreaking] = damage(ridden);
        }
        // 10000 blocks at one point per 100 make 100 points without Unbreaking; with Unbreaking
        // III the damage must stay under 50.
        assertEquals(100, worn[0]);
        assertTrue(worn[1] < worn[0] / 2, "Unbreaking III wears the shoe " + worn[1] + " of 100");
    }

    @Test
    void featherStepChargesOnlyAFallThatWouldHaveHurt() {
        Horse horse = TestGame.shod(ModItems.COPPER_HORSESHOE.get(), 4100, HorseshoeEnchantments.FEATHER_STEP);
        // The 2.5-block fall would not hurt, so Feather Step charges nothing. The 12-block fall is
        // cancelled for 1 point, and the horse keeps full health.
        horse.causeFallDamage(2.5, 1.0F, TestGame.level().damageSources().fall());
        assertEquals(0, damage(horse));
        horse.causeFallDamage(12, 1.0F, TestGame.level().damageSources().fall());
        assertEquals(1, damage(horse));
        assertEquals(horse.getMaxHealth(), horse.getHealth());
    }

    @Test
    void mendingRepairsTheMountWithTheRidersPickedUpExperience() {
        ServerLevel level = TestGame.level();
        // A diamond shoe with Mending, damaged to 50 before the orbs arrive.
        Horse horse = TestGame.shod(ModItems.DIAMOND_HORSESHOE.get(), 4200, Enchantments.MENDING);
        ItemStack shoe = HorseshoeAccess.get(horse);
        shoe.setDamageValue(50);
        HorseshoeAccess.set(horse, shoe);
        ServerPlayer rider = new ServerPlayer(level);
        rider.startRiding(horse);

        // Each experience point repairs 2 durability. The 10-point orb repairs 20, taking damage
        // from 50 to 30, and nothing is left for the rider.
        new ExperienceOrb(level, 0, 0, 0, 10).playerTouch(rider);
        assertEquals(30, damage(horse), "10 experience repair 20 points");
        assertEquals(0, rider.totalExperience);
        new ExperienceOrb(level, 0, 0, 0, 20).playerTouch(rider);
        // The first pickup started the rider's pickup delay, so this orb is not collected.
        assertEquals(30, damage(horse), "no pickup while the pickup delay lasts");
        // With the delay cleared, the 20-point orb spends 15 points on the remaining 30 damage and
        // leaves 5 for the rider.
        rider.takeXpDelay = 0;
        new ExperienceOrb(level, 0, 0, 0, 20).playerTouch(rider);
        assertEquals(0, damage(horse));
        assertEquals(5, rider.totalExperience, "only the unspent experience reaches the rider");
        shoe = HorseshoeAccess.get(horse);
        shoe.setDamageValue(50);
        HorseshoeAccess.set(horse, shoe);
        // Experience given directly, not from an orb pickup, leaves the shoe at 50.
        rider.giveExperiencePoints(10);
        assertEquals(50, damage(horse), "experience not from an orb picked up this tick repairs nothing");
    }
}
