// Stand-in for the game's SoundSource: sound categories (the game is not available here).
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, NEUTRAL, HOSTILE, PLAYERS, BLOCKS
}
