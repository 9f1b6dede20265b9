// Stand-in for the game's LevelBasedValue: a number that depends on an enchantment level (the game is not available here).
package net.minecraft.world.item.enchantment;

public interface LevelBasedValue {
    float calculate(int level);

    static LevelBasedValue constant(float value) {
        return level -> value;
    }

    /** base at level 1, plus perLevelAboveFirst for each level above it. */
    static LevelBasedValue perLevel(float base, float perLevelAboveFirst) {
        return level -> base + perLevelAboveFirst * (level - 1);
    }

    record Clamped(LevelBasedValue value, float min, float max) implements LevelBasedValue {
        @Override
        public float calculate(int level) {
            return Math.clamp(value.calculate(level), min, max);
        }
    }
}
