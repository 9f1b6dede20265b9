// Stand-in for the game's horse Markings (the game is not available here).
package net.minecraft.world.entity.animal.equine;

public enum Markings {
    NONE, WHITE, WHITE_FIELD, WHITE_DOTS, BLACK_DOTS
}
