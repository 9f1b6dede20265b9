package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseGeneticsAttachment;
import com.velnolio.strideandsire.event.BreederSpyglassInteractionHandler;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.GeneticAttribute;
import com.velnolio.strideandsire.genetics.Grade;
import com.velnolio.strideandsire.genetics.HorseAttributeRanges;
import com.velnolio.strideandsire.genetics.HorseAttributes;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.genetics.Zygosity;
import com.velnolio.strideandsire.menu.BreederSpyglassScreen;

import java.util.Map;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/**
 * GameTest for the Spyglass breeder's assessment.
 *
 * <p>Tests that:
 * <ol>
 *   <li>The spyglass report reflects the horse's trait states, coat genes and grades.</li>
 *   <li>Shift+right-click with the Spyglass on a horse inspects it WITHOUT opening the
 *       vanilla horse inventory and WITHOUT consuming, damaging, or cooling down the item.</li>
 * </ol>
 */
public final class BreederSpyglassGameTest {

    private BreederSpyglassGameTest() {
    }

    /**
     * Builds a SpyglassReport for a horse with known genetics and asserts its contents,
     * then drives the shift+right-click interaction and asserts the no-modal behaviour.
     *
     * <p>The test exercises:
     * <ol>
     *   <li>Report contents: unset coat genes default to {@code HOMOZYGOUS_DOMINANT}, and
     *       known {@link CoatGene} zygosities, {@link LineageTrait} states and attribute
     *       grades are reported as set.</li>
     *   <li>No opening of the vanilla horse inventory: after shift+right-click the
     *       player's {@code containerMenu} must still be {@code inventoryMenu}.</li>
     *   <li>No item side effects: stack size and damage are unchanged, and the item
     *       is not on cooldown after the interaction.</li>
     * </ol>
     *
     * @see BreederSpyglassScreen.SpyglassReport
     */
    public static void buildReportAndInteraction(GameTestHelper helper) {
        // The floor keeps the spawned horse from falling out of the test area.
        helper.makeFloor();

        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        Horse horse = helper.spawn(EntityTypes.HORSE, 1, 1, 1);

        // --- Schema assertions ---
        horse.setTamed(true);
        // Vanilla opens the horse inventory on shift+right-click only for a tamed adult, and age 0
        // makes it an adult, so the container check below has a case to catch.
        horse.setAge(0);

        // Unset genetics must default to HOMOZYGOUS_DOMINANT.
        BreederSpyglassScreen.SpyglassReport defaultReport = BreederSpyglassScreen.buildReport(horse);
        // This report is built before any genetics are written, so it captures the unset state;
        // moving it below the setters would test the assigned values instead.
        for (CoatGene gene : CoatGene.values()) {
            helper.assertValueEqual(
                    defaultReport.coatZygosity(gene),
                    Zygosity.HOMOZYGOUS_DOMINANT,
                    "unset horse coatZygosity(" + gene + ") must default to HOMOZYGOUS_DOMINANT");
        }

        // Set known attribute values:
        // SPEED = vanillaMax * 1.15 → S tier
        HorseAttributes.setBase(
                horse, GeneticAttribute.SPEED, HorseAttributeRanges.SPEED.vanillaMax() * 1.15);
        // JUMP = 0.9 → B tier
        HorseAttributes.setBase(horse, GeneticAttribute.JUMP, 0.9);
        // HEALTH = vanillaMin → E tier
        HorseAttributes.setBase(horse, GeneticAttribute.HEALTH, HorseAttributeRanges.HEALTH.vanillaMin());

        // Set known lineage traits: SURE_FOOTED=LATENT (distinct from MANIFEST), FEARLESS=MANIFEST, DRAFT=ABSENT
        HorseGeneticsAccess.set(horse,
                HorseGeneticsAttachment.of(Map.of(
                        LineageTrait.SURE_FOOTED, TraitState.LATENT,
                        LineageTrait.FEARLESS, TraitState.MANIFEST,
                        LineageTrait.DRAFT, TraitState.ABSENT)));

        // Set known coat genes: OBSIDIAN=HOMOZYGOUS_RECESSIVE, SILVER_DAPPLE=HETEROZYGOUS, ALBINO=HOMOZYGOUS_DOMINANT
        HorseCoatGeneticsAccess.set(horse, HorseCoatGeneticsAttachment.EMPTY.withGenes(
                Map.of(CoatGene.OBSIDIAN, Zygosity.HOMOZYGOUS_RECESSIVE,
                       CoatGene.SILVER_DAPPLE, Zygosity.HETEROZYGOUS,
                       CoatGene.ALBINO, Zygosity.HOMOZYGOUS_DOMINANT),
                CoatGene.OBSIDIAN));

        // Rebuilt after every setter has run; the interaction check compares the handler's report
        // against this one, so it must reflect the final genetics.
        BreederSpyglassScreen.SpyglassReport report = BreederSpyglassScreen.buildReport(horse);

        helper.assertTrue(
                report.speedGrade() == Grade.S,
                "expected Speed Grade S, got " + report.speedGrade());
        helper.assertTrue(
                report.jumpGrade() == Grade.B,
                "expected Jump Grade B, got " + report.jumpGrade());
        helper.assertTrue(
                report.healthGrade() == Grade.E,
                "expected Health Grade E, got " + report.healthGrade());
        helper.assertTrue(
                report.traitState(LineageTrait.SURE_FOOTED) == TraitState.LATENT
                        && report.traitState(LineageTrait.SURE_FOOTED) != TraitState.MANIFEST,
                "expected SURE_FOOTED to be reported as LATENT (distinct from MANIFEST)");
        helper.assertTrue(
                report.traitState(LineageTrait.FEARLESS) == TraitState.MANIFEST,
                "expected FEARLESS to be reported as MANIFEST");
        helper.assertTrue(
                report.traitState(LineageTrait.DRAFT) == TraitState.ABSENT,
                "expected DRAFT to be reported as ABSENT");
        helper.assertValueEqual(
                report.coatZygosity(CoatGene.OBSIDIAN),
                Zygosity.HOMOZYGOUS_RECESSIVE,
                "expected OBSIDIAN to be reported as HOMOZYGOUS_RECESSIVE");
        helper.assertValueEqual(
                report.coatZygosity(CoatGene.SILVER_DAPPLE),
                Zygosity.HETEROZYGOUS,
                "expected SILVER_DAPPLE to be reported as HETEROZYGOUS");
        // ALBINO is set to HOMOZYGOUS_DOMINANT, the same value unset genes default to, so this
        // check cannot tell a stored gene from a missing one; OBSIDIAN and SILVER_DAPPLE carry
        // that distinction.
        helper.assertValueEqual(
                report.coatZygosity(CoatGene.ALBINO),
                Zygosity.HOMOZYGOUS_DOMINANT,
                "expected ALBINO to be reported as HOMOZYGOUS_DOMINANT");

        // --- Interaction assertions ---
        // Reset so a stale report doesn't mask a no-op handler.
        BreederSpyglassInteractionHandler.clearLastInspectedReport();

        // A fresh stack has count 1 and damage 0, the baseline the stack check below compares
        // against.
        ItemStack spyglass = new ItemStack(Items.SPYGLASS);
        player.setItemInHand(InteractionHand.MAIN_HAND, spyglass);
        // Shift is what makes vanilla open a tamed horse's inventory, so this is the case the
        // handler must intercept.
        player.setShiftKeyDown(true);

        // Fire entity-specific shift+right-click; we additionally assert that the
        // player's container menu was not replaced by the horse inventory.
        player.interactOn(horse, InteractionHand.MAIN_HAND, horse.position());

        // Compared by equals with the directly built report, so the handler must build from the
        // same horse state.
        helper.assertTrue(
                BreederSpyglassInteractionHandler.getLastInspectedReport() != null
                        && BreederSpyglassInteractionHandler.getLastInspectedReport().equals(report),
                "shift+right-click with Spyglass should produce matching SpyglassReport");
        helper.assertTrue(
                player.getItemInHand(InteractionHand.MAIN_HAND).getCount() == 1
                        && player.getItemInHand(InteractionHand.MAIN_HAND).getDamageValue() == 0,
                "Spyglass should not be consumed or damaged");
        helper.assertTrue(
                !player.getCooldowns().isOnCooldown(spyglass),
                "Spyglass should have no cooldown after inspecting a horse");
        // A server player's containerMenu starts as inventoryMenu and is replaced when another
        // menu opens, so identity here means no horse inventory was opened.
        helper.assertTrue(
                player.containerMenu == player.inventoryMenu,
                "shift+right-click with Spyglass should not open the horse container menu");

        // Each assertion throws on failure, so succeed is reached only when every check has
        // passed.
        helper.succeed();
    }
}
