package com.velnolio.strideandsire.genetics;

/**
 * The inheritable horse attributes. Each maps to exactly one base attribute on
 * {@link net.minecraft.world.entity.animal.equine.AbstractHorse}; the binding lives in
 * {@link HorseAttributes}.
 *
 * <p>{@link #SPEED} targets {@code minecraft:movement_speed}; {@link #JUMP} targets
 * {@code minecraft:jump_strength}; {@link #HEALTH} targets {@code minecraft:max_health}.
 *
 * <p>This enum is also the key set for foal base-attribute maps — see
 * {@link AttributeInheritance} and {@link AttributeGrading}.
 */
public enum GeneticAttribute {
    /**
     * Declaration order fixes the order in which rollChildValues rolls attributes, and so which
     * random draws each one consumes.
     */
    SPEED,
    JUMP,
    HEALTH
}
