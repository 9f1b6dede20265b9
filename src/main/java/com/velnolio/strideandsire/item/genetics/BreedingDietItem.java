package com.velnolio.strideandsire.item.genetics;

import com.velnolio.strideandsire.genetics.GeneticAttribute;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * A breeding diet and the one genetic attribute it favors.
 *
 * <p>{@link #NONE} means no diet guides the pairing, and {@link #fromStack} maps a held item to its
 * diet.
 */
public enum BreedingDietItem {

    /** No guiding diet. */
    NONE(null),

    /** Guiding diet for speed — favors {@link GeneticAttribute#SPEED}. */
    GOLDEN_CARROT(GeneticAttribute.SPEED),

    /** Guiding diet for health — favors {@link GeneticAttribute#HEALTH}. */
    GOLDEN_APPLE(GeneticAttribute.HEALTH),

    /** Guiding diet for jump — favors {@link GeneticAttribute#JUMP}. */
    GLISTERING_MELON(GeneticAttribute.JUMP);

    /** The one genetic attribute this diet favors, or {@code null} when no diet guides the pairing. */
    private final @Nullable GeneticAttribute favoredGeneticAttribute;

    /**
     * The favored attribute is fixed per constant and never changes after construction.
     */
    BreedingDietItem(@Nullable GeneticAttribute favoredGeneticAttribute) {
        this.favoredGeneticAttribute = favoredGeneticAttribute;
    }

    /** The one genetic attribute this diet favors, or {@code null} when no diet guides the pairing. */
    public @Nullable GeneticAttribute favoredGeneticAttribute() {
        return favoredGeneticAttribute;
    }

    /** The vanilla attribute this diet favors — a convenience over {@link #favoredGeneticAttribute()}. */
    public @Nullable Holder<Attribute> favoredAttribute() {
        if (favoredGeneticAttribute == null) {
            return null;
        }
        // This switch names every GeneticAttribute constant with no default, so a new constant
        // must be mapped here before this compiles.
        return switch (favoredGeneticAttribute) {
            case SPEED -> Attributes.MOVEMENT_SPEED;
            case JUMP -> Attributes.JUMP_STRENGTH;
            case HEALTH -> Attributes.MAX_HEALTH;
        };
    }

    /** Whether the pairing is guided at all — true for every diet but {@link #NONE}. */
    public boolean isDietGuided() {
        return this != NONE;
    }

    /** Whether this diet favors the given genetic attribute. */
    public boolean favors(GeneticAttribute attribute) {
        // Enum constants compare by reference. A null argument matches only NONE, whose favored
        // attribute is null.
        return favoredGeneticAttribute == attribute;
    }

    /** Whether this diet favors the given vanilla attribute. */
    public boolean favors(Holder<Attribute> attribute) {
        Holder<Attribute> favored = favoredAttribute();
        // The null check keeps NONE from ever favoring a vanilla attribute, even when the argument
        // is null.
        return favored != null && favored.equals(attribute);
    }

    /** The diet for the held stack, or {@link #NONE} if the stack is empty or not a diet item. */
    public static BreedingDietItem fromStack(ItemStack stack) {
        // Only these three items map to a diet. An empty stack, or any other item, yields NONE.
        if (stack.isEmpty()) {
            return NONE;
        }
        if (stack.is(Items.GOLDEN_CARROT)) {
            return GOLDEN_CARROT;
        }
        if (stack.is(Items.GOLDEN_APPLE)) {
            return GOLDEN_APPLE;
        }
        if (stack.is(Items.GLISTERING_MELON_SLICE)) {
            return GLISTERING_MELON;
        }
        return NONE;
    }
}
