/*
 * Checks what the horseshoe enchantments do in play. Feather Step cancels fall damage for the
 * horse and its rider. Frost Step freezes water under a horse moving on the ground and charges
 * durability per new block position. Lava Walker holds a horse at the surface of shallow lava.
 * floor lays test floors at y -1, and durability is read through HorseshoeAccess. Lava Walker on
 * an iron shoe is checked as well and has no effect, either over water or in lava. The last case
 * repeats the lava check on the client, which moves the horse it rides.
 */
package com.velnolio.strideandsire.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.enchantment.HorseshoeEnchantments;
import com.velnolio.strideandsire.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class HorseshoeEnchantmentEffectsTest {
    /** A floor of the block at y -1 around x, with air above. */
    private static void floor(int x, Block block) {
        // Covers 13 by 13 blocks centred on x and z 0, wider than the freeze radius checked below.
        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -6; dz <= 6; dz++) {
                TestGame.level().setBlockAndUpdate(new BlockPos(x + dx, -1, dz), block.defaultBlockState());
            }
        }
    }

    private static int damage(Horse horse) {
        return HorseshoeAccess.get(horse).getDamageValue();
    }

    @Test
    void featherStepCancelsTheFallForTheHorseAndItsRider() {
        ServerLevel level = TestGame.level();
        Horse horse = TestGame.shod(ModItems.IRON_HORSESHOE.get(), 5000, HorseshoeEnchantments.FEATHER_STEP);
        ServerPlayer rider = new ServerPlayer(level);
        rider.startRiding(horse);
        // In a 20-block fall with Feather Step, neither the horse nor its rider loses health.
        horse.causeFallDamage(20, 1.0F, level.damageSources().fall());
        assertEquals(horse.getMaxHealth(), horse.getHealth());
        assertEquals(rider.getMaxHealth(), rider.getHealth());

        Horse plain = TestGame.shod(ModItems.IRON_HORSESHOE.get(), 5010);
        ServerPlayer other = new ServerPlayer(level);
        other.startRiding(plain);
        // The same fall on a plain iron shoe hurts both horse and rider, which shows the
        // enchantment caused the difference.
        plain.causeFallDamage(20, 1.0F, level.damageSources().fall());
        assertTrue(plain.getHealth() < plain.getMaxHealth() && other.getHealth() < other.getMaxHealth());
    }

    @Test
    void frostStepFreezesWaterWhenTheHorseMovesOnTheGround() {
        ServerLevel level = TestGame.level();
        floor(5100, Blocks.WATER);
        // The horse stands at a block centre over water; its first tick is airborne, so the water
        // stays.
        Horse horse = TestGame.shod(ModItems.IRON_HORSESHOE.get(), 5100.5, HorseshoeEnchantments.FROST_STEP);
        horse.setPos(5100.5, 0, 0.5);
        horse.tick();
        assertTrue(level.getBlockState(new BlockPos(5100, -1, 0)).is(Blocks.WATER), "airborne horses freeze nothing");
        horse.setOnGround(true);
        horse.tick();
        assertTrue(level.getBlockState(new BlockPos(5100, -1, 0)).is(Blocks.FROSTED_ICE));
        // Freezing reaches three blocks along x, while the block four away at 5104 stays water.
        // The assertion message gives this as radius 4 at level 2.
        assertTrue(level.getBlockState(new BlockPos(5103, -1, 0)).is(Blocks.FROSTED_ICE));
        assertTrue(level.getBlockState(new BlockPos(5104, -1, 0)).is(Blocks.WATER), "radius 4 at level 2");
        // One point is charged for standing over new frosted ice.
        assertEquals(1, damage(horse), "charged while standing over frosted ice");
        // Twenty-five level ticks pass, but the horse keeps the same block position, so its next
        // tick charges nothing.
        for (int i = 0; i < 25; i++) level.tick();
        horse.tick();
        assertEquals(1, damage(horse), "no charge while the block position stays");

        floor(5200, Blocks.STONE);
        horse.setPos(5200.5, 0, 0.5);
        // Over stone there is no charge, but the handler keeps tracking a frost position for the
        // horse.
        horse.tick();
        assertEquals(1, damage(horse), "no charge over stone");
        assertTrue(HorseshoeEnchantmentEffectHandler.isTrackingFrostPosition(horse));
        // Discarding the horse drops its tracked frost position.
        horse.discard();
        assertFalse(HorseshoeEnchantmentEffectHandler.isTrackingFrostPosition(horse), "forgotten when it leaves");

        floor(5300, Blocks.WATER);
        // An iron shoe with Lava Walker over water freezes nothing.
        Horse ironLava = TestGame.shod(ModItems.IRON_HORSESHOE.get(), 5300.5, HorseshoeEnchantments.LAVA_WALKER);
        ironLava.setOnGround(true);
        ironLava.tick();
        assertTrue(level.getBlockState(new BlockPos(5300, -1, 0)).is(Blocks.WATER), "Lava Walker on iron does nothing");
    }

    @Test
    void lavaWalkerHoldsTheHorseOnShallowLava() {
        ServerLevel level = TestGame.level();
        BlockPos feet = new BlockPos(5400, 0, 0);
        level.setBlockAndUpdate(feet, Blocks.LAVA.defaultBlockState());
        Horse horse = TestGame.shod(ModItems.NETHERITE_HORSESHOE.get(), 5400.5, HorseshoeEnchantments.LAVA_WALKER);
        // Expected surface height, 8/9 of a block above y 0. The horse starts at 0.5, falling at
        // 0.4 per tick with 5 blocks of fall distance.
        double surface = 8.0 / 9.0;
        horse.setPos(5400.5, 0.5, 0.5);
        horse.setDeltaMovement(0.1, -0.4, 0);
        horse.fallDistance = 5;
        // One tick lifts the horse to the surface. The second shows it stays there, on the ground
        // with its fall distance reset, at a cost of one point.
        horse.tick();
        assertEquals(surface, horse.getY(), 1e-6);
        horse.tick();
        assertEquals(surface, horse.getY(), 1e-6, "the fall stays stopped");
        assertTrue(horse.onGround() && horse.fallDistance == 0);
        assertEquals(1, damage(horse));

        // Starting lower, at y 0.1, the horse is not set on the surface. Its downward speed of 0.4
        // is cut to 0.15, so it ends at -0.05.
        horse.setPos(5400.5, 0.1, 0.5);
        horse.setDeltaMovement(0, -0.4, 0);
        horse.tick();
        assertEquals(0.1 - 0.15, horse.getY(), 1e-9, "deep lava only lifts: the fall slows to 0.15");

        // An iron shoe with Lava Walker does not hold the horse, which stays at 0.5.
        Horse iron = TestGame.shod(ModItems.IRON_HORSESHOE.get(), 5400.5, HorseshoeEnchantments.LAVA_WALKER);
        iron.setPos(5400.5, 0.5, 0.5);
        iron.tick();
        assertEquals(0.5, iron.getY(), 1e-9, "not on a material that forbids it");

        // A separate lava block for the client case. TestGame.mount puts the client player on the
        // tamed, saddled horse and gives back the client copy.
        level.setBlockAndUpdate(new BlockPos(5450, 0, 0), Blocks.LAVA.defaultBlockState());
        Horse ridden = TestGame.shod(ModItems.NETHERITE_HORSESHOE.get(), 5450.5, HorseshoeEnchantments.LAVA_WALKER);
        ridden.setTamed(true);
        ridden.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        var copy = TestGame.mount(ridden);
        copy.setPos(5450.5, 0.5, 0.5);
        // One client tick must hold the copy at the surface, because the client moves the horse it
        // rides.
        Minecraft.getInstance().tick();
        assertEquals(surface, copy.getY(), 1e-6, "held on the client, which moves the ridden horse");
        // The client player dismounts so that later tests start with no mount.
        TestGame.player().stopRiding();
    }
}
