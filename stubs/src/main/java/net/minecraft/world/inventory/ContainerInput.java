// Stand-in for the game's ContainerInput: the kinds of click on a menu slot (the game is not available here).
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
