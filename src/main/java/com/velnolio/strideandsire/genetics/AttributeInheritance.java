package com.velnolio.strideandsire.genetics;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.random.RandomGenerator;

/**
 * Rolls a foal's base value for a single {@link GeneticAttribute} from its parents'
 * values.
 *
 * <p>Algorithm (variance + limited lottery): the child's value is the parents' midpoint
 * plus a noise term whose spread is {@code |p1 - p2|} plus a margin of 15 % of the
 * vanilla range on each side. Out-of-range results are reflected back into range.
 *
 * <p>Diet-guided foals differ in two ways:
 * <ol>
 *   <li>Soft ceiling at 120 % of vanilla max.</li>
 *   <li>The best-parent lottery fires only on diet-guided rolls and only when the
 *       attribute is favored; on success the new value is the higher parent's base plus
 *       a random bonus of 0–20 % of vanilla max (reflected into the soft ceiling). For
 *       disfavored attributes only the variance roll applies.</li>
 * </ol>
 */
public final class AttributeInheritance {

    /** Probability the best-parent lottery fires on a diet-guided favored foal. */
    public static final double BEST_PARENT_CHANCE = 0.20D;
    /** Maximum lottery bonus as a fraction of the attribute's vanilla max. */
    public static final double BEST_PARENT_MAX_BONUS_FRACTION = 0.20D;
    /** Extra variance margin added outside the parent span, as a fraction of vanilla range. */
    public static final double VARIANCE_MARGIN_FRACTION = 0.15D;

    private AttributeInheritance() {}

    /**
     * Roll a child value from two parent values across an explicit vanilla range.
     *
     * <p>Most callers should use the {@link HorseAttributeRanges} overload below.
     *
     * @throws IllegalArgumentException if {@code vanillaMax <= vanillaMin}
     */
    public static double rollChildValue(double parent1, double parent2,
                                        double vanillaMin, double vanillaMax,
                                        boolean favored, boolean dietGuided,
                                        RandomGenerator random) {
        // The negated form also rejects NaN bounds. Unlike percentOf, a non-positive vanillaMax is
        // not rejected here.
        if (!(vanillaMax > vanillaMin)) {
            throw new IllegalArgumentException(
                    "Invalid vanilla range: min=" + vanillaMin + ", max=" + vanillaMax);
        }
        Objects.requireNonNull(random, "random");

        // For diet-guided foals the cap is 1.2 × vanillaMax, e.g. HEALTH 30 → 36. Otherwise the
        // cap is vanilla max itself.
        double softCap = dietGuided
                ? vanillaMax * HorseAttributeRanges.CEILING_FACTOR
                : vanillaMax;

        // Parents are clamped to this foal's cap before anything else. For a foal that is not
        // diet-guided, a parent above vanilla max therefore counts as exactly vanilla max.
        double p1 = Math.clamp(parent1, vanillaMin, softCap);
        double p2 = Math.clamp(parent2, vanillaMin, softCap);

        // Short-circuit: the lottery draw is taken only for favored diet-guided rolls. So these
        // flags change how many draws are consumed, and with that every later value from the same
        // generator.
        if (dietGuided && favored && random.nextDouble() < BEST_PARENT_CHANCE) {
            double bestBase = Math.max(p1, p2);
            // The bonus scales with vanillaMax, not with the range: HEALTH gets up to 0.20 × 30 =
            // 6.
            double bonus = random.nextDouble() * BEST_PARENT_MAX_BONUS_FRACTION * vanillaMax;
            // The lower parent is ignored here. With cap 36, a best base of 34 plus 5 gives 39,
            // which reflects to 33.
            return reflectInto(bestBase + bonus, vanillaMin, softCap);
        }

        // HEALTH: 0.15 × (30 − 15) = 2.25 on each side.
        double margin = VARIANCE_MARGIN_FRACTION * (vanillaMax - vanillaMin);
        // With parents 20 and 26: span = 6 + 4.5 = 10.5. Noise lies in [−0.5, 0.5), so raw falls
        // within 23 ± 5.25.
        double span = Math.abs(p1 - p2) + 2.0D * margin;
        double midpoint = (p1 + p2) / 2.0D;
        // Mean of three uniforms, centred on zero: values cluster toward the midpoint
        // but can reach half the span either way.
        double noise = (random.nextDouble() + random.nextDouble() + random.nextDouble()) / 3.0D - 0.5D;
        double raw = midpoint + span * noise;

        return reflectInto(raw, vanillaMin, softCap);
    }

    /** Convenience: same as the explicit-range variant but reading vanilla bounds from the enum. */
    public static double rollChildValue(double parent1, double parent2, HorseAttributeRanges range,
                                        boolean favored, boolean dietGuided,
                                        RandomGenerator random) {
        return rollChildValue(parent1, parent2, range.vanillaMin(), range.vanillaMax(),
                favored, dietGuided, random);
    }

    /**
     * Roll all three attributes for a foal, handling the best-parent lottery for each
     * favored attribute independently. {@code favoredAttributes} empty ⇒ the foal is not
     * diet-guided and all three use the variance roll only.
     */
    public static Map<GeneticAttribute, Double> rollChildValues(
            Map<GeneticAttribute, Double> parentA,
            Map<GeneticAttribute, Double> parentB,
            Set<GeneticAttribute> favoredAttributes,
            RandomGenerator random) {
        // Diet-guided is inferred from a non-empty favored set. A diet-guided foal with no favored
        // attribute cannot be expressed here.
        boolean dietGuided = !favoredAttributes.isEmpty();
        EnumMap<GeneticAttribute, Double> out = new EnumMap<>(GeneticAttribute.class);
        for (GeneticAttribute attr : GeneticAttribute.values()) {
            // Both parent maps must hold every attribute. A missing key unboxes null and throws
            // NullPointerException.
            double childValue = rollChildValue(
                    parentA.get(attr),
                    parentB.get(attr),
                    HorseAttributeRanges.of(attr),
                    favoredAttributes.contains(attr),
                    dietGuided,
                    random);
            out.put(attr, childValue);
        }
        return out;
    }

    /**
     * Reflect an out-of-range sample back into [min, max]. A single reflection handles
     * most cases; the outer {@link Math#clamp} is the safety net for anything further out.
     */
    static double reflectInto(double value, double min, double max) {
        // Mirror once across the crossed bound. With max 36, a value of 39 becomes 33.
        double v = value;
        if (v > max) {
            v = max - (v - max);
        } else if (v < min) {
            v = min + (min - v);
        }
        // Catches samples more than one range width past a bound. With min 15 and max 36, a value
        // of 75 mirrors to −3 and is clamped to 15.
        return Math.clamp(v, min, max);
    }
}
