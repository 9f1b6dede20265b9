// Stand-in for the game's LongTag: an NBT long (the game is not available here).
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    @Override
    public Number box() {
        return value;
    }

    @Override
    public LongTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
