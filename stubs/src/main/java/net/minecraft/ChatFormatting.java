// Stand-in for the game's ChatFormatting: text colours by their RGB value (the game is not available here).
package net.minecraft;

public enum ChatFormatting {
    BLACK(0x000000), DARK_GRAY(0x555555), GRAY(0xAAAAAA), WHITE(0xFFFFFF), RED(0xFF5555), GREEN(0x55FF55),
    YELLOW(0xFFFF55), GOLD(0xFFAA00), AQUA(0x55FFFF), LIGHT_PURPLE(0xFF55FF), BLUE(0x5555FF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
