// Stand-in for the game's Options: the key bindings the mod reads (the game is not available here).
package net.minecraft.client;

public class Options {
    public final KeyMapping keyInventory = new KeyMapping();
}
