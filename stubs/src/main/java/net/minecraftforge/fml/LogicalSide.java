// Stand-in for Forge's LogicalSide (Forge is not available here).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
