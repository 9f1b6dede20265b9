// Stand-in for the game's MultiPlayerGameMode: the client's part of a click on an entity, then the server's
// (the game is not available here).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HasCustomInventoryScreen;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    /** Whether the server opens the inventory: the player rides something with an inventory of its own. */
    public boolean isServerControlledInventory() {
        var player = Minecraft.getInstance().player;
        return player != null && player.isPassenger() && player.getVehicle() instanceof HasCustomInventoryScreen;
    }

    /**
     * One click on an entity: the client's player uses the hand on the client's copy; unless that fails, the
     * click goes to the server, where its player, sneaking as the client's does, uses the hand on the entity.
     */
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        InteractionResult result = player.interactOn(target, hand, target.position());
        ServerPlayer serverPlayer = Minecraft.getInstance().getSingleplayerServer().getConnectedPlayer();
        Entity serverTarget = serverPlayer.level().getEntity(target.getId());
        if (result instanceof InteractionResult.Fail || serverTarget == null) return result;
        serverPlayer.setShiftKeyDown(player.isShiftKeyDown());
        serverPlayer.interactOn(serverTarget, hand, serverTarget.position());
        return result;
    }
}
