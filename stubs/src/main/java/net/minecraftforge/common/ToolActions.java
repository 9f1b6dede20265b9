// Stand-in for Forge's ToolActions (Forge is not available here).
package net.minecraftforge.common;

public final class ToolActions {
    private ToolActions() {}

    public static final ToolAction SHEARS_HARVEST = new ToolAction("shears_harvest");
}
