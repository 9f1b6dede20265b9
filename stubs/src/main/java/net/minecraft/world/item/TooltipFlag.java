// Stand-in for the game's TooltipFlag: whether advanced tooltips are on (the game is not available here).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
