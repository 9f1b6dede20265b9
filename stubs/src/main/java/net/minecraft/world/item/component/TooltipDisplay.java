// Stand-in for the game's TooltipDisplay: which tooltip parts are shown (the game is not available here).
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
