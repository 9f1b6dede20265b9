package com.velnolio.strideandsire.genetics;

import java.util.Objects;
import java.util.random.RandomGenerator;

/**
 * Rolls a foal's trait state from its two parents' states. Pure function of
 * {@code (parent1, parent2, RandomGenerator)}.
 *
 * <p><b>Probability table.</b> The outcome distribution depends on whether either parent
 * is a carrier (i.e. holds a non-{@link TraitState#ABSENT} state):
 * <ul>
 *   <li><b>Neither parent is a carrier:</b> 2% latent / 1% manifest / 97% absent.</li>
 *   <li><b>At least one parent is a carrier:</b> 35% latent / 15% manifest / 50% absent.</li>
 * </ul>
 *
 * <p>Mutation is folded into the "neither parent is a carrier" row rather than tracked
 * as a distinct outcome.
 */
public final class TraitInheritance {

    /**
     * Each row's latent and manifest chances must sum to at most 1; the remainder is ABSENT.
     * Mutation leaves 97 % absent, a carrier 50 %.
     */
    public static final double MUTATION_LATENT_CHANCE = 0.02D;
    public static final double MUTATION_MANIFEST_CHANCE = 0.01D;
    public static final double CARRIER_LATENT_CHANCE = 0.35D;
    public static final double CARRIER_MANIFEST_CHANCE = 0.15D;

    private TraitInheritance() {}

    /**
     * Roll a child's state for a single trait from the two parents' states.
     *
     * @param parent1 first parent's state
     * @param parent2 second parent's state
     * @param random the random source
     * @throws NullPointerException if either parent or {@code random} is {@code null}
     */
    public static TraitState rollChildState(TraitState parent1, TraitState parent2, RandomGenerator random) {
        Objects.requireNonNull(parent1, "parent1");
        Objects.requireNonNull(parent2, "parent2");
        Objects.requireNonNull(random, "random");

        // One parent or both, LATENT or MANIFEST, all give the same odds.
        boolean anyParentCarries = parent1.isCarrier() || parent2.isCarrier();
        double latentChance = anyParentCarries ? CARRIER_LATENT_CHANCE : MUTATION_LATENT_CHANCE;
        double manifestChance = anyParentCarries ? CARRIER_MANIFEST_CHANCE : MUTATION_MANIFEST_CHANCE;

        // Carrier thresholds: below 0.35 gives LATENT, below 0.50 gives MANIFEST.
        double roll = random.nextDouble();
        if (roll < latentChance) return TraitState.LATENT;
        if (roll < latentChance + manifestChance) return TraitState.MANIFEST;
        return TraitState.ABSENT;
    }
}
