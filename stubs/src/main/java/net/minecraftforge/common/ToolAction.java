// Stand-in for Forge's ToolAction: a named thing a tool can do (Forge is not available here).
package net.minecraftforge.common;

public record ToolAction(String name) {
}
