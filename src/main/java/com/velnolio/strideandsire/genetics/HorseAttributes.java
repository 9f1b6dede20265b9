package com.velnolio.strideandsire.genetics;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

/**
 * Binding from {@link GeneticAttribute} to its vanilla {@link AbstractHorse} base
 * attribute. Centralized so inheritance/breeding code reads and writes through one
 * surface; the numeric ranges live in {@link HorseAttributeRanges}.
 */
public final class HorseAttributes {

    private HorseAttributes() {}

    private static AttributeInstance instance(AbstractHorse horse, GeneticAttribute attribute) {
        // Exhaustive switch with no default, so a new GeneticAttribute needs a case here before
        // this compiles.
        Holder<Attribute> holder = switch (attribute) {
            case SPEED -> Attributes.MOVEMENT_SPEED;
            case JUMP -> Attributes.JUMP_STRENGTH;
            case HEALTH -> Attributes.MAX_HEALTH;
        };
        return horse.getAttribute(holder);
    }

    /** Read the horse's current base value for an attribute. */
    public static double get(AbstractHorse horse, GeneticAttribute attribute) {
        // Base value only; attribute modifiers are not included.
        return instance(horse, attribute).getBaseValue();
    }

    /**
     * Set the horse's base value for an attribute. For {@link GeneticAttribute#HEALTH}, the
     * current health is clamped to keep it ≤ the new max, so a downshift doesn't leave
     * {@code getHealth() > getMaxHealth()}.
     */
    public static void setBase(AbstractHorse horse, GeneticAttribute attribute, double value) {
        // The base is set first, so the getMaxHealth comparison below already sees the new max.
        instance(horse, attribute).setBaseValue(value);
        // Compares against the effective max after the change, so health is lowered only when it
        // now exceeds it.
        if (attribute == GeneticAttribute.HEALTH && horse.getHealth() > horse.getMaxHealth()) {
            horse.setHealth(horse.getMaxHealth());
        }
    }
}
