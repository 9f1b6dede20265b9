// Stand-in for the game's Tag: the common type of NBT values (the game is not available here).
package net.minecraft.nbt;

public interface Tag {
    /** A deep copy; immutable tags return themselves. */
    Tag copy();
}
