/*
 * Builds three lanes, each with a 1.5-block ledge made of a stone block topped by a bottom slab. A
 * tamed, saddled horse stands at the start of each lane. The three horses are a manifest
 * Sure-footed horse with a rider, a manifest one without a rider, and a latent one with a rider.
 * Two ticks in, the test checks each horse's maxUpStep and then physically moves each horse toward
 * its ledge with stepRise, after which both riders dismount. A second callback, also scheduled
 * from test start, runs at tick four, two ticks after the dismount, and checks that the step
 * modifier is gone.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.event.SureFootedStepHandler;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.Vec3;

/**
 * Runtime checks for the Sure-footed gait effect's in-world expression: only a
 * manifest Sure-footed horse with a rider climbs a 1.5-block ledge without
 * jumping. Besides the step height itself, this asserts real movement: a
 * ridden manifest horse must actually rise the 1.5-block ledge while
 * unridden/latent controls on the same ledge do not, and the bonus must be
 * gone once the rider dismounts.
 */
public final class SureFootedStepGameTest {
    /**
     * Holds only static test entry points, so instances are never needed.
     */
    private SureFootedStepGameTest() {
    }

    public static void manifestClimbsOnePointFiveBlockLedgeWhileLatentDoesNot(final GameTestHelper helper) {
        helper.makeFloor();
        // Each lane covers z0 and z0 + 1, so starts of 1, 4 and 7 leave a one-block gap that keeps
        // neighbouring horses from touching.
        final int[] lanes = {1, 4, 7};
        for (final int z0 : lanes) {
            for (int z = z0; z <= z0 + 1; z++) {
                // A stone block at relative y 1 plus a bottom slab at y 2 puts the ledge top at y
                // 2.5. That is 1.5 above the horses' feet at y 1.0.
                helper.setBlock(new BlockPos(3, 1, z), Blocks.STONE.defaultBlockState());
                helper.setBlock(new BlockPos(3, 2, z), Blocks.STONE_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM));
            }
        }

        final Horse riddenManifest = spawnSaddled(helper, lanes[0]);
        final Horse unriddenManifest = spawnSaddled(helper, lanes[1]);
        final Horse riddenLatent = spawnSaddled(helper, lanes[2]);
        HorseGeneticsAccess.set(riddenManifest, LineageTrait.SURE_FOOTED, TraitState.MANIFEST);
        HorseGeneticsAccess.set(unriddenManifest, LineageTrait.SURE_FOOTED, TraitState.MANIFEST);
        HorseGeneticsAccess.set(riddenLatent, LineageTrait.SURE_FOOTED, TraitState.LATENT);

        final Player riderA = helper.makeMockPlayer(GameType.SURVIVAL);
        final Player riderC = helper.makeMockPlayer(GameType.SURVIVAL);
        // Only the first and third horses get riders, which isolates riding from genetic state
        // across the three lanes.
        riderA.startRiding(riddenManifest, true, false);
        riderC.startRiding(riddenLatent, true, false);

        helper.runAfterDelay(2L, () -> {
            // The step height is a float sum, so the check allows a tolerance of 1e-6 instead of
            // exact equality.
            helper.assertTrue(Math.abs(riddenManifest.maxUpStep() - 1.5f) < 1.0E-6,
                    "ridden MANIFEST Sure-footed horse should have total step height 1.5, got " + riddenManifest.maxUpStep());
            helper.assertTrue(unriddenManifest.maxUpStep() < 1.5f,
                    "unridden MANIFEST horse should keep vanilla step height, got " + unriddenManifest.maxUpStep());
            helper.assertTrue(riddenLatent.maxUpStep() < 1.5f,
                    "ridden LATENT horse should keep vanilla step height, got " + riddenLatent.maxUpStep());

            // A rise of at least 1.45 allows for float error against the full 1.5. Below 0.5 means
            // the horse stayed at its starting height instead of reaching even the slab's half.
            helper.assertTrue(stepRise(helper, riddenManifest, lanes[0]) >= 1.45,
                    "ridden MANIFEST Sure-footed horse should step up the 1.5-block ledge without jumping");
            helper.assertTrue(stepRise(helper, unriddenManifest, lanes[1]) < 0.5,
                    "unridden MANIFEST horse must not step up the 1.5-block ledge");
            helper.assertTrue(stepRise(helper, riddenLatent, lanes[2]) < 0.5,
                    "ridden LATENT horse must not step up the 1.5-block ledge");

            // Dismounting happens only after all measurements, so the removal check in the next
            // callback sees the rider's departure.
            riderA.stopRiding();
            riderC.stopRiding();
        });

        // Scheduled from test start, so this runs two ticks after the callback above has
        // dismounted the riders.
        helper.runAfterDelay(4L, () -> {
            helper.assertTrue(!riddenManifest.getAttribute(Attributes.STEP_HEIGHT)
                            .hasModifier(SureFootedStepHandler.SURE_FOOTED_STEP_MODIFIER_ID),
                    "step bonus must be removed after the rider dismounts");
            helper.assertTrue(riddenManifest.maxUpStep() < 1.5f,
                    "dismounted MANIFEST horse should be back to vanilla step height, got " + riddenManifest.maxUpStep());
            helper.succeed();
        });
    }

    /**
     * Spawns at x 1.7, short of the ledge that starts at x 3, and at z = laneZ + 1.0, the line
     * between the lane's two blocks.
     */
    private static Horse spawnSaddled(final GameTestHelper helper, final int laneZ) {
        final Horse horse = helper.spawn(EntityTypes.HORSE, new Vec3(1.7, 1.0, laneZ + 1.0));
        horse.setTamed(true);
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        return horse;
    }

    /**
     * Puts the horse back at its lane start on the ground, moves it one block
     * toward the ledge and returns how far above its start the horse's feet
     * ended up; high enough means it stepped up.
     */
    private static double stepRise(final GameTestHelper helper, final Horse horse, final int laneZ) {
        // setPos takes world coordinates, so the lane's relative start is converted through
        // absoluteVec first.
        final Vec3 start = helper.absoluteVec(new Vec3(1.7, 1.0, laneZ + 1.0));
        horse.setPos(start);
        // Clearing velocity and marking the horse grounded means move applies only the one-block
        // push, with step-up available as for a standing entity.
        horse.setDeltaMovement(Vec3.ZERO);
        horse.setOnGround(true);
        // Pushes one block in +x into the ledge. The returned difference is about 1.5 when the
        // horse stepped up and about 0 when it was blocked.
        horse.move(MoverType.SELF, new Vec3(1.0, 0.0, 0.0));
        return horse.getY() - start.y;
    }
}
