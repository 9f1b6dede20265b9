package com.velnolio.strideandsire.genetics;

/**
 * Grading math for foal inheritance: attributes anchor to <em>vanilla</em> caps so grades
 * stay comparable across horses even when values exceed vanilla.
 */
public final class AttributeGrading {

    private AttributeGrading() {}

    /**
     * Position of {@code value} within {@code [vanillaMin, vanillaMax]} as a fraction. Values
     * above the vanilla cap are measured as a fraction of {@code vanillaMax}, so they continue
     * past 1.0.
     *
     * @throws IllegalArgumentException if {@code vanillaMax <= 0} or {@code vanillaMax <= vanillaMin}
     */
    public static double percentOf(double value, double vanillaMin, double vanillaMax) {
        // Written as a negation so a NaN bound, which fails every comparison, is also rejected.
        if (!(vanillaMax > 0 && vanillaMax > vanillaMin)) {
            throw new IllegalArgumentException("Invalid vanilla range: min=" + vanillaMin + ", max=" + vanillaMax);
        }
        if (value <= vanillaMax) {
            return (value - vanillaMin) / (vanillaMax - vanillaMin);
        }
        // Past the cap the fraction is of vanillaMax alone, not of the range. With HEALTH 15–30, a
        // value of 33 gives 33 / 30 = 1.10, which is still grade A.
        return value / vanillaMax;
    }

    /** Maps {@code value} to a {@link Grade} via the bands of {@link #percentOf}. */
    public static Grade gradeOf(double value, double vanillaMin, double vanillaMax) {
        double pct = percentOf(value, vanillaMin, vanillaMax);
        if (pct < 0.25) return Grade.E;
        if (pct < 0.50) return Grade.D;
        if (pct < 0.75) return Grade.C;
        // Inclusive, so a value exactly at vanilla max grades B; A and S need values above the
        // cap.
        if (pct <= 1.00) return Grade.B;
        if (pct <= 1.10) return Grade.A;
        return Grade.S;
    }
}
