// Stand-in for the game's ChatFormatting: the text colours the mod names (the game is not available here).
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_GRAY, GRAY, WHITE, RED, GREEN, YELLOW, GOLD, AQUA, LIGHT_PURPLE, BLUE
}
