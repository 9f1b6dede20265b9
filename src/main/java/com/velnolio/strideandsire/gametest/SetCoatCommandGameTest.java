/*
 * Runs the coat command against real entities in two ways. One calls SetCoatCommand.applyToHorse
 * directly with three zygosities and a seeded Random. The other dispatches command text through
 * the server's live dispatcher. In both, the three zygosities land on OBSIDIAN, ALBINO and
 * SILVER_DAPPLE in that order, and this exact combination must report OBSIDIAN as the gene to
 * render. Rejected invocations are detected through the rejects helper, and after each one the
 * horse's coat attachment is checked to be still empty. A mule passed to applyToHorse must return
 * false and stay empty.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.command.SetCoatCommand;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.Zygosity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Random;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Mule;

/**
 * Checks that the {@code strideandsire setcoat} command rewrites a real horse's
 * coat genetics attachment as specified, rejects malformed or unpermitted
 * invocations, and silently ignores anything that isn't an eligible horse.
 */
public final class SetCoatCommandGameTest {
    /**
     * Holds only static test entry points, so instances are never needed.
     */
    private SetCoatCommandGameTest() {
    }

    /**
     * The Random is seeded with 42 so that any randomness applyToHorse draws on repeats from run
     * to run.
     */
    public static void appliesGenotypeToEligibleHorse(final GameTestHelper helper) {
        helper.makeFloor();
        final Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);

        final boolean applied = SetCoatCommand.applyToHorse(
                horse,
                Zygosity.HOMOZYGOUS_RECESSIVE,
                Zygosity.HETEROZYGOUS,
                Zygosity.HOMOZYGOUS_DOMINANT,
                new Random(42L)
        );
        helper.assertTrue(applied, "applyToHorse must return true for an eligible Horse");

        final HorseCoatGeneticsAttachment attachment = HorseCoatGeneticsAccess.get(horse);
        helper.assertValueEqual(attachment.zygosity(CoatGene.OBSIDIAN), Zygosity.HOMOZYGOUS_RECESSIVE, "OBSIDIAN");
        helper.assertValueEqual(attachment.zygosity(CoatGene.ALBINO), Zygosity.HETEROZYGOUS, "ALBINO");
        helper.assertValueEqual(attachment.zygosity(CoatGene.SILVER_DAPPLE), Zygosity.HOMOZYGOUS_DOMINANT, "SILVER_DAPPLE");

        // Expecting OBSIDIAN here depends on the three zygosities passed above, so changing any of
        // them may change this expected value.
        helper.assertValueEqual(attachment.manifestGeneToRender(), CoatGene.OBSIDIAN, "manifestGeneToRender");
        helper.succeed();
    }

    public static void commandDispatchAppliesAndGuards(final GameTestHelper helper) {
        helper.makeFloor();
        final Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);

        // Runs the command through the live dispatcher to exercise the real wiring and permission guard.
        final CommandDispatcher<CommandSourceStack> dispatcher = helper.getLevel()
                .getServer()
                .getCommands()
                .getDispatcher();
        // The server's own command source stands in for the operator. Suppressing output keeps
        // command feedback from being broadcast during the test.
        final CommandSourceStack op = helper.getLevel().getServer().createCommandSourceStack()
                .withSuppressedOutput();
        // Targeting by UUID string makes the command resolve to exactly this horse and nothing
        // else in the level.
        final String uuid = horse.getStringUUID();

        // A malformed token must be rejected with a CommandSyntaxException, leaving the horse untouched.
        helper.assertTrue(rejects(dispatcher,
                        "strideandsire setcoat " + uuid + " aA Aa AA",
                        op),
                "malformed token must be rejected");
        // isEmpty on the attachment is the untouched state, so any partial write before the
        // rejection would fail this check.
        helper.assertTrue(HorseCoatGeneticsAccess.get(horse).isEmpty(),
                "rejected command must not change the horse");

        // A valid command under a NO_PERMISSIONS source must be rejected before anything applies.
        final CommandSourceStack noPermissions = op.withPermission(PermissionSet.NO_PERMISSIONS);
        helper.assertTrue(rejects(dispatcher,
                        "strideandsire setcoat " + uuid + " aa Aa AA",
                        noPermissions),
                "a source without permissions must not be able to run setcoat");
        helper.assertTrue(HorseCoatGeneticsAccess.get(horse).isEmpty(),
                "unpermitted command must not change the horse");

        // Control: the identical command under the op source applies and reports 1 target.
        final int applied;
        try {
            // dispatcher.execute returns the command's result, which is expected to be 1 for one
            // horse updated.
            applied = dispatcher.execute("strideandsire setcoat " + uuid + " aa Aa AA", op);
        } catch (final CommandSyntaxException exception) {
            // Turns a syntax failure into a test assertion failure with its message. Because this
            // throws, applied is always assigned when execution reaches the check below.
            throw helper.assertionException("operator setcoat failed: " + exception.getMessage());
        }
        helper.assertValueEqual(applied, 1, "applied count");

        final HorseCoatGeneticsAttachment attachment = HorseCoatGeneticsAccess.get(horse);
        helper.assertValueEqual(attachment.zygosity(CoatGene.OBSIDIAN), Zygosity.HOMOZYGOUS_RECESSIVE, "OBSIDIAN");
        helper.assertValueEqual(attachment.zygosity(CoatGene.ALBINO), Zygosity.HETEROZYGOUS, "ALBINO");
        helper.assertValueEqual(attachment.zygosity(CoatGene.SILVER_DAPPLE), Zygosity.HOMOZYGOUS_DOMINANT, "SILVER_DAPPLE");
        helper.assertValueEqual(attachment.manifestGeneToRender(), CoatGene.OBSIDIAN, "manifestGeneToRender");
        helper.succeed();
    }

    /**
     * Returns true only when parsing or a permission requirement raises CommandSyntaxException. A
     * normal run returns false whatever result it yields, and any other exception propagates and
     * fails the test.
     */
    private static boolean rejects(final CommandDispatcher<CommandSourceStack> dispatcher,
                                   final String command, final CommandSourceStack source) {
        try {
            dispatcher.execute(command, source);
            return false;
        } catch (final CommandSyntaxException exception) {
            return true;
        }
    }

    /**
     * Mules are outside the command's reach, so even all-recessive input must leave the attachment
     * EMPTY.
     */
    public static void ignoresIneligibleMule(final GameTestHelper helper) {
        helper.makeFloor();
        final Mule mule = helper.spawn(EntityTypes.MULE, 2, 1, 2);

        final boolean applied = SetCoatCommand.applyToHorse(
                mule,
                Zygosity.HOMOZYGOUS_RECESSIVE,
                Zygosity.HOMOZYGOUS_RECESSIVE,
                Zygosity.HOMOZYGOUS_RECESSIVE,
                new Random(42L)
        );
        helper.assertFalse(applied, "applyToHorse must return false for an ineligible Mule");
        helper.assertTrue(
                HorseCoatGeneticsAccess.get(mule).isEmpty(),
                "Mule coat genetics must remain EMPTY"
        );
        helper.succeed();
    }
}
