// Stand-in for the game's DifficultyInstance: the local difficulty at a place (the game is not available here).
package net.minecraft.world;

public record DifficultyInstance(float effectiveDifficulty) {
}
