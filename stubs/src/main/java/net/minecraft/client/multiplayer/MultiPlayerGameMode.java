// Stand-in for the game's MultiPlayerGameMode (the game is not available here).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.HasCustomInventoryScreen;

public class MultiPlayerGameMode {
    /** Whether the server opens the inventory: the player rides something with an inventory of its own. */
    public boolean isServerControlledInventory() {
        var player = Minecraft.getInstance().player;
        return player != null && player.isPassenger() && player.getVehicle() instanceof HasCustomInventoryScreen;
    }
}
