package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/**
 * In-engine behaviour check of the Fearless trait: two ridden horses take zombie damage every
 * iteration, one MANIFEST Fearless and one LATENT. The Fearless horse must never rear; the LATENT
 * horse keeps vanilla behaviour and must rear at least once over all hits. Both keep their riders.
 */
public final class FearlessPanicSuppressionGameTest {
    /** Damage events per horse; enough that a LATENT horse never rearing is vanishingly unlikely. */
    static final int HITS = 40;

    private FearlessPanicSuppressionGameTest() {}

    /**
     * Hit i runs on odd tick 1+2i and its rearing check on tick 2+2i. The last hit (i=39) lands on
     * tick 79, with its check on tick 80, so the summary on tick 82 runs after all of them.
     */
    public static void fearlessSuppressesRearingWhileLatentKeepsVanillaRearing(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();

        Zombie zombie = helper.spawnWithNoFreeWill(EntityTypes.ZOMBIE, 3, 1, 2);
        // The zombie only provides the mob-attack damage source used for both horses.
        DamageSource zombieAttack = level.damageSources().mobAttack(zombie);

        Horse fearless = helper.spawn(EntityTypes.HORSE, 1, 1, 1);
        fearless.setTamed(true);
        HorseGeneticsAccess.set(fearless, LineageTrait.FEARLESS, TraitState.MANIFEST);
        Horse latent = helper.spawn(EntityTypes.HORSE, 1, 1, 3);
        latent.setTamed(true);
        HorseGeneticsAccess.set(latent, LineageTrait.FEARLESS, TraitState.LATENT);

        Player riderA = helper.makeMockPlayer(GameType.SURVIVAL);
        Player riderB = helper.makeMockPlayer(GameType.SURVIVAL);
        riderA.startRiding(fearless, true, false);
        riderB.startRiding(latent, true, false);
        helper.assertTrue(riderA.getVehicle() == fearless && riderB.getVehicle() == latent,
                "riders should be mounted");

        // One hit per horse on the same tick; hitOnce clears damageCooldownTime so back-to-back
        // hits always register. The Fearless rearing check runs one tick after each hit.
        int[] latentRears = {0};
        for (int i = 0; i < HITS; i++) {
            final int hit = i;
            helper.runAfterDelay(1L + 2L * i, () -> {
                // MANIFEST Fearless: takes the damage and keeps its rider.
                hitOnce(helper, level, fearless, zombieAttack, "MANIFEST", hit);
                // LATENT horse: vanilla behaviour; count how often it rears.
                latent.clearStanding();
                hitOnce(helper, level, latent, zombieAttack, "LATENT", hit);
                if (latent.isStanding()) {
                    latentRears[0]++;
                }
                // Asserted every iteration so a lost rider fails with the exact hit index.
                helper.assertTrue(riderA.getVehicle() == fearless && fearless.hasPassenger(riderA),
                        "MANIFEST Fearless horse must keep its rider (hit " + hit + ")");
                helper.assertTrue(riderB.getVehicle() == latent && latent.hasPassenger(riderB),
                        "LATENT horse keeps vanilla behaviour: never ejects its rider on damage (hit " + hit + ")");
            });
            helper.runAfterDelay(2L + 2L * i, () -> helper.assertTrue(
                    !fearless.isStanding(),
                    "MANIFEST Fearless horse must not rear on zombie damage (after hit " + hit + ")"));
        }

        helper.runAfterDelay(82L, () -> {
            // Going by the message's 1/3 rate, the chance of no rear in 40 hits is (2/3)^40, about
            // 9e-8.
            helper.assertTrue(latentRears[0] > 0,
                    "LATENT Fearless horse should still rear (vanilla 1/3 per hit) at least once in "
                            + HITS + " hits");
            // Riders are dismounted before succeed so they do not stay mounted after the test.
            riderA.stopRiding();
            riderB.stopRiding();
            helper.succeed();
        });
    }

    private static void hitOnce(GameTestHelper helper, ServerLevel level, Horse horse,
                                DamageSource source, String label, int hit) {
        // Health is refilled before every hit, so 40 hits of 2 damage never kill the horse. The
        // drop check then always compares against full health.
        horse.setHealth(horse.getMaxHealth());
        // Zeroing the damage cooldown lets hits two ticks apart register. Otherwise hurtServer
        // could reject them as invulnerable frames.
        horse.damageCooldownTime = 0;
        float before = horse.getHealth();
        boolean hurt = horse.hurtServer(level, source, 2.0F);
        helper.assertTrue(hurt && horse.getHealth() < before,
                label + " horse must take the zombie damage (hit " + hit + ", before=" + before
                        + ", after=" + horse.getHealth() + ")");
    }
}
