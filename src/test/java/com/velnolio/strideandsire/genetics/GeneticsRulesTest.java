/*
 * Pins the numeric inheritance rules with scripted random draws. It covers attribute variance
 * around the parents' midpoint with reflection into range, the diet-guided lottery for favoured
 * foals, trait state odds, coat zygosity by Punnett square, the ordered manifest pick, and grade
 * bands. rolls replays fixed doubles. Because its nextLong throws, and RandomGenerator's other
 * default draws are built on nextLong, any draw except nextDouble fails the test. A seeded
 * SplittableRandom over 2000 rounds checks bounds across many draws.
 */
package com.velnolio.strideandsire.genetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.SplittableRandom;
import java.util.random.RandomGenerator;

import org.junit.jupiter.api.Test;

class GeneticsRulesTest {
    /** Hands out the given doubles in turn. */
    static RandomGenerator rolls(double... values) {
        return new RandomGenerator() {
            // Index of the next double; reading past the array throws, so drawing more doubles
            // than scripted also fails.
            private int next;

            @Override
            public double nextDouble() {
                return values[next++];
            }

            @Override
            public long nextLong() {
                throw new AssertionError("unexpected draw");
            }
        };
    }

    @Test
    void varianceRollCentresOnTheMidpointAndReflectsIntoRange() {
        // Noise 0 (three draws of 0.5) gives the midpoint of 20 and 26.
        assertEquals(23.0, AttributeInheritance.rollChildValue(20, 26, HorseAttributeRanges.HEALTH, false, false, rolls(0.5, 0.5, 0.5)), 1e-9);
        // Top noise: 29 + (2 + 2 * 2.25) / 2 = 32.25 passes the vanilla max 30 and reflects to 27.75.
        assertEquals(27.75, AttributeInheritance.rollChildValue(28, 30, HorseAttributeRanges.HEALTH, false, false, rolls(1, 1, 1)), 1e-9);
        // Far past a bound: reflected and clamped.
        assertEquals(15.0, AttributeInheritance.reflectInto(75, 15, 36), 1e-9);
        // The arguments must be rejected before any draw: rolls() holds no values, so a draw would
        // fail with a different exception.
        assertThrows(IllegalArgumentException.class,
                () -> AttributeInheritance.rollChildValue(1, 2, 5, 5, false, false, rolls()));
    }

    @Test
    void onlyDietGuidedFavouredFoalsDrawTheLotteryAndPassVanillaMax() {
        // Favoured and guided: a lottery draw below 20 % gives the best parent 34 plus 0.5 * 6; 37 reflects under the 36 ceiling to 35.
        assertEquals(35.0, AttributeInheritance.rollChildValue(34, 20, HorseAttributeRanges.HEALTH, true, true, rolls(0.1, 0.5)), 1e-9);
        // Favoured but unguided: no lottery draw is taken, and parents above 30 count as 30.
        assertEquals(30.0, AttributeInheritance.rollChildValue(34, 34, HorseAttributeRanges.HEALTH, true, false, rolls(0.5, 0.5, 0.5)), 1e-9);
        // Guided but not favoured: variance only, capped at the 36 ceiling instead of 30.
        assertEquals(34.0, AttributeInheritance.rollChildValue(34, 34, HorseAttributeRanges.HEALTH, false, true, rolls(0.5, 0.5, 0.5)), 1e-9);

        // A fixed seed makes the 2000 rounds the same on every run.
        SplittableRandom random = new SplittableRandom(7);
        // Both parents get these values; health 30 is the vanilla maximum used above.
        Map<GeneticAttribute, Double> top = Map.of(GeneticAttribute.SPEED, 0.3375, GeneticAttribute.JUMP, 1.0, GeneticAttribute.HEALTH, 30.0);
        double guidedMax = 0;
        for (int i = 0; i < 2000; i++) {
            // With no guided attribute, every child value must stay at or below that attribute's
            // vanilla maximum.
            Map<GeneticAttribute, Double> plain = AttributeInheritance.rollChildValues(top, top, Set.of(), random);
            plain.forEach((attr, value) -> assertTrue(value <= HorseAttributeRanges.of(attr).vanillaMax()));
            // Guiding HEALTH raises its cap to the 36 ceiling, and over 2000 rounds at least one
            // child must pass 30.
            double guided = AttributeInheritance.rollChildValues(top, top, EnumSet.of(GeneticAttribute.HEALTH), random).get(GeneticAttribute.HEALTH);
            assertTrue(guided <= HorseAttributeRanges.HEALTH.ceiling());
            guidedMax = Math.max(guidedMax, guided);
        }
        assertTrue(guidedMax > 30.0, "a guided pair can pass vanilla max");
    }

    @Test
    void traitOddsDependOnWhetherEitherParentCarries() {
        // With neither parent carrying, draws of 0.019, 0.029 and 0.03 give LATENT, MANIFEST and
        // ABSENT, so only very low draws yield the trait.
        assertEquals(TraitState.LATENT, TraitInheritance.rollChildState(TraitState.ABSENT, TraitState.ABSENT, rolls(0.019)));
        assertEquals(TraitState.MANIFEST, TraitInheritance.rollChildState(TraitState.ABSENT, TraitState.ABSENT, rolls(0.029)));
        assertEquals(TraitState.ABSENT, TraitInheritance.rollChildState(TraitState.ABSENT, TraitState.ABSENT, rolls(0.03)));
        // Once either parent carries, draws as high as 0.34 and 0.49 still give the trait; two
        // LATENT parents drawing 0.5 give ABSENT.
        assertEquals(TraitState.LATENT, TraitInheritance.rollChildState(TraitState.MANIFEST, TraitState.ABSENT, rolls(0.34)));
        assertEquals(TraitState.MANIFEST, TraitInheritance.rollChildState(TraitState.ABSENT, TraitState.LATENT, rolls(0.49)));
        assertEquals(TraitState.ABSENT, TraitInheritance.rollChildState(TraitState.LATENT, TraitState.LATENT, rolls(0.5)));
    }

    @Test
    void coatZygosityFollowsThePunnettSquareAndTheRenderPickIsOrdered() {
        Zygosity dd = Zygosity.HOMOZYGOUS_DOMINANT, het = Zygosity.HETEROZYGOUS, rec = Zygosity.HOMOZYGOUS_RECESSIVE;
        // Two homozygous dominant parents give dominant even at 0.99, and recessive crossed with
        // dominant gives heterozygous even at 0.0.
        assertEquals(dd, HorseCoatInheritance.rollChildZygosity(dd, dd, rolls(0.99)));
        assertEquals(het, HorseCoatInheritance.rollChildZygosity(rec, dd, rolls(0.0)));
        // Two heterozygous parents split by draw: 0.24 gives dominant, 0.74 heterozygous and 0.75
        // recessive.
        assertEquals(dd, HorseCoatInheritance.rollChildZygosity(het, het, rolls(0.24)));
        assertEquals(het, HorseCoatInheritance.rollChildZygosity(het, het, rolls(0.74)));
        assertEquals(rec, HorseCoatInheritance.rollChildZygosity(het, het, rolls(0.75)));
        assertEquals(rec, HorseCoatInheritance.rollChildZygosity(het, rec, rolls(0.5)));
        assertEquals(rec, HorseCoatInheritance.rollChildZygosity(rec, rec, rolls(0.0)));

        Set<CoatGene> manifest = EnumSet.of(CoatGene.SILVER_DAPPLE, CoatGene.OBSIDIAN);
        // With two manifest genes, a draw of 0.49 picks OBSIDIAN and 0.5 picks SILVER_DAPPLE, so
        // the pick depends only on the draw, in a fixed order.
        assertEquals(CoatGene.OBSIDIAN, HorseCoatInheritance.pickManifestGene(manifest, rolls(0.49)));
        assertEquals(CoatGene.SILVER_DAPPLE, HorseCoatInheritance.pickManifestGene(manifest, rolls(0.5)));
        // An empty set is rejected before any draw.
        assertThrows(IllegalArgumentException.class, () -> HorseCoatInheritance.pickManifestGene(Set.of(), rolls()));
    }

    @Test
    void gradesFollowTheVanillaBands() {
        // Health bands: 18 is E, 19 D, 23 C, 30 B, 33 A and 34 S.
        assertEquals(Grade.E, HorseAttributeRanges.HEALTH.gradeOf(18));
        assertEquals(Grade.D, HorseAttributeRanges.HEALTH.gradeOf(19));
        assertEquals(Grade.C, HorseAttributeRanges.HEALTH.gradeOf(23));
        assertEquals(Grade.B, HorseAttributeRanges.HEALTH.gradeOf(30));
        assertEquals(Grade.A, HorseAttributeRanges.HEALTH.gradeOf(33));
        assertEquals(Grade.S, HorseAttributeRanges.HEALTH.gradeOf(34));
        // percentOf must reject these arguments.
        assertThrows(IllegalArgumentException.class, () -> AttributeGrading.percentOf(1, 2, 2));
    }
}
