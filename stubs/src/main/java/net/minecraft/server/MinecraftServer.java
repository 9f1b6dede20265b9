// Stand-in for the game's integrated server: one level, its advancements, the player whose client shares
// this process, and the server tick; no game loop of its own (the game is not available here).
package net.minecraft.server;

import net.minecraft.client.Minecraft;
import net.minecraft.server.advancements.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ServerLevel overworld = new ServerLevel(this);
    private ServerPlayer connectedPlayer;

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    /** The player whose client runs in this process; packets to other players reach no client. */
    public ServerPlayer getConnectedPlayer() {
        return connectedPlayer;
    }

    /** A player joins: the client of this process becomes theirs and sees the level's entities. */
    public void placeNewPlayer(ServerPlayer player) {
        connectedPlayer = player;
        Minecraft.getInstance().joinServer(this, player);
        player.level().addNewPlayer(player);
    }

    /** One server tick: ServerTickEvent.Pre, then the level's tick. */
    public void tickServer() {
        TickEvent.ServerTickEvent.Pre.BUS.post(new TickEvent.ServerTickEvent.Pre(this));
        overworld.tick();
    }
}
