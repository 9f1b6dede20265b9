// Stand-in for the game's HasCustomInventoryScreen: a vehicle whose rider opens its own inventory (the game is not available here).
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public interface HasCustomInventoryScreen {
    void openCustomInventoryScreen(Player player);
}
