package com.velnolio.strideandsire.genetics;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.random.RandomGenerator;

/**
 * Inheritance rolls for single-locus horse coat genes, using Mendelian recombination:
 * <ul>
 *   <li>{@link #rollChildZygosity} — given two parents' {@link Zygosity} at a single
 *       locus gene (one of {@link CoatGene}), roll the foal's zygosity for that gene.</li>
 *   <li>{@link #pickManifestGene} — when several genes are manifest, pick one of them
 *       at random.</li>
 * </ul>
 */
public final class HorseCoatInheritance {

    private HorseCoatInheritance() {}

    /**
     * Roll a single foal's zygosity at a single locus gene.
     *
     * <p>Probability table follows the standard Mendelian Punnett square using
     * <em>D</em> for the dominant allele and <em>d</em> for the recessive allele:
     * <ul>
     *   <li>{@code DD × DD} → 100% DD</li>
     *   <li>{@code DD × Dd} (or reverse) → 50 / 50 between DD and Dd</li>
     *   <li>{@code DD × dd} (or reverse) → 100% Dd</li>
     *   <li>{@code Dd × Dd} → 25 / 50 / 25 between DD / Dd / dd</li>
     *   <li>{@code Dd × dd} (or reverse) → 50 / 50 between Dd and dd</li>
     *   <li>{@code dd × dd} → 100% dd</li>
     * </ul>
     */
    public static Zygosity rollChildZygosity(Zygosity parent1, Zygosity parent2, RandomGenerator random) {
        Objects.requireNonNull(parent1, "parent1");
        Objects.requireNonNull(parent2, "parent2");
        Objects.requireNonNull(random, "random");

        // The two values are cumulative thresholds on one roll. Their sum never exceeds 1, and
        // what remains is the dd share.
        double probHoDom;
        double probHet;
        // probHoRec is the remainder

        if (parent1 == Zygosity.HOMOZYGOUS_DOMINANT && parent2 == Zygosity.HOMOZYGOUS_DOMINANT) {
            probHoDom = 1.0; probHet = 0.0;
        } else if ((parent1 == Zygosity.HOMOZYGOUS_DOMINANT && parent2 == Zygosity.HETEROZYGOUS)
                || (parent1 == Zygosity.HETEROZYGOUS && parent2 == Zygosity.HOMOZYGOUS_DOMINANT)) {
            probHoDom = 0.5; probHet = 0.5;
        } else if ((parent1 == Zygosity.HOMOZYGOUS_DOMINANT && parent2 == Zygosity.HOMOZYGOUS_RECESSIVE)
                || (parent1 == Zygosity.HOMOZYGOUS_RECESSIVE && parent2 == Zygosity.HOMOZYGOUS_DOMINANT)) {
            probHoDom = 0.0; probHet = 1.0;
        } else if (parent1 == Zygosity.HETEROZYGOUS && parent2 == Zygosity.HETEROZYGOUS) {
            // One roll, thresholds 0.25 and 0.75: below 0.25 gives DD, below 0.75 gives Dd, the
            // rest gives dd.
            probHoDom = 0.25; probHet = 0.5;
        } else if ((parent1 == Zygosity.HETEROZYGOUS && parent2 == Zygosity.HOMOZYGOUS_RECESSIVE)
                || (parent1 == Zygosity.HOMOZYGOUS_RECESSIVE && parent2 == Zygosity.HETEROZYGOUS)) {
            // The remaining 0.5 falls through to dd.
            probHoDom = 0.0; probHet = 0.5;
        } else {
            // Only remaining option: dd × dd.
            probHoDom = 0.0; probHet = 0.0;
        }

        // nextDouble is in [0, 1). A row with probHoDom 1.0 therefore always yields DD, and a row
        // summing to 0 always yields dd.
        double roll = random.nextDouble();
        if (roll < probHoDom) return Zygosity.HOMOZYGOUS_DOMINANT;
        if (roll < probHoDom + probHet) return Zygosity.HETEROZYGOUS;
        return Zygosity.HOMOZYGOUS_RECESSIVE;
    }

    /**
     * Pick one manifest gene at random from the given set to drive a horse's rendered coat.
     *
     * @throws IllegalArgumentException if {@code manifestGenes} is empty
     */
    public static CoatGene pickManifestGene(Set<CoatGene> manifestGenes, RandomGenerator random) {
        Objects.requireNonNull(manifestGenes, "manifestGenes");
        Objects.requireNonNull(random, "random");
        if (manifestGenes.isEmpty()) {
            throw new IllegalArgumentException("manifestGenes must not be empty");
        }
        // Sort by declaration order so the same roll picks the same gene regardless of
        // the set's iteration order.
        List<CoatGene> sorted = manifestGenes.stream().sorted().toList();
        // Math.min keeps the index inside the list even if the product rounds up to the size.
        // Three genes and a roll of 0.5 give index 1.
        int index = Math.min(sorted.size() - 1, (int) (random.nextDouble() * sorted.size()));
        return sorted.get(index);
    }
}
