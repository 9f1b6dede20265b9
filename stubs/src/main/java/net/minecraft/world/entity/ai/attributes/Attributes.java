// Stand-in for the game's Attributes: the attributes the mod reads and changes (the game is not available here).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/**
 * Wraps six attributes in direct holders rather than the game's registered references.
 */
public final class Attributes {
    private Attributes() {}

    public static final Holder<Attribute> MAX_HEALTH = attribute("max_health", 20.0D, 1.0D, 1024.0D);
    public static final Holder<Attribute> MOVEMENT_SPEED = attribute("movement_speed", 0.7D, 0.0D, 1024.0D);
    public static final Holder<Attribute> JUMP_STRENGTH = attribute("jump_strength", 0.42D, 0.0D, 32.0D);
    public static final Holder<Attribute> STEP_HEIGHT = attribute("step_height", 0.6D, 0.0D, 10.0D);
    public static final Holder<Attribute> SAFE_FALL_DISTANCE = attribute("safe_fall_distance", 3.0D, -1024.0D, 1024.0D);
    public static final Holder<Attribute> FALL_DAMAGE_MULTIPLIER = attribute("fall_damage_multiplier", 1.0D, 0.0D, 100.0D);

    private static Holder<Attribute> attribute(String name, double defaultValue, double min, double max) {
        return Holder.direct(new Attribute("attribute.name." + name, defaultValue, min, max));
    }
}
