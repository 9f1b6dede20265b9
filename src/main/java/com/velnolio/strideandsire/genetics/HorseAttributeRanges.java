package com.velnolio.strideandsire.genetics;

/**
 * The vanilla value range each {@link GeneticAttribute} can take on a horse.
 *
 * <p>The static {@link #CEILING_FACTOR} (1.2) is the 120 % ceiling. It is enforced at the
 * inheritance-roll layer, not baked into {@link #vanillaMax()}, so grading stays anchored
 * to the vanilla range.
 */
public enum HorseAttributeRanges {
    /**
     * Every entry has max > 0 and max > min, as AttributeGrading and AttributeInheritance require.
     */
    SPEED(GeneticAttribute.SPEED, 0.11249999701976776D, 0.3375000059604645D),
    JUMP(GeneticAttribute.JUMP, 0.4000000059604645D, 1.0D),
    HEALTH(GeneticAttribute.HEALTH, 15.0D, 30.0D);

    /**
     * Applied only by ceiling() and the inheritance roll; grading ignores it.
     */
    public static final double CEILING_FACTOR = 1.2D;

    private final GeneticAttribute attribute;
    private final double vanillaMin;
    private final double vanillaMax;

    HorseAttributeRanges(GeneticAttribute attribute, double vanillaMin, double vanillaMax) {
        this.attribute = attribute;
        this.vanillaMin = vanillaMin;
        this.vanillaMax = vanillaMax;
    }

    public GeneticAttribute attribute() {
        return attribute;
    }

    public double vanillaMin() {
        return vanillaMin;
    }

    public double vanillaMax() {
        return vanillaMax;
    }

    /** 120 % of vanilla max — the soft ceiling for diet-guided foals. */
    public double ceiling() {
        // JUMP: 1.0 × 1.2 = 1.2; HEALTH: 30 × 1.2 = 36.
        return vanillaMax * CEILING_FACTOR;
    }

    /** Grade this enum's attribute against its vanilla range. See {@link AttributeGrading}. */
    public Grade gradeOf(double value) {
        return AttributeGrading.gradeOf(value, vanillaMin, vanillaMax);
    }

    /** Look up the range entry for a given attribute. */
    public static HorseAttributeRanges of(GeneticAttribute attribute) {
        // No default branch, so adding a GeneticAttribute constant stops this compiling until a
        // case is added.
        return switch (attribute) {
            case SPEED -> SPEED;
            case JUMP -> JUMP;
            case HEALTH -> HEALTH;
        };
    }
}
