// Stand-in for the game's PlayerList: the players on the integrated server; the first one to join is this process's client (the game is not available here).
package net.minecraft.server.players;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** A player joins; without a connected player yet, the client of this process becomes theirs. */
    public void placeNewPlayer(ServerPlayer player) {
        if (server.getConnectedPlayer() == null) server.connect(player);
        player.level().addNewPlayer(player);
    }

    public void remove(ServerPlayer player) {
        player.discard();
    }
}
