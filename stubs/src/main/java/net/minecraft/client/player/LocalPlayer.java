// Stand-in for the game's LocalPlayer: the client's own player (the game is not available here).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.GameType;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level, new GameProfile(UUID.randomUUID(), "Player"));
    }

    /** The client follows its server player's game mode. */
    @Override
    public GameType gameMode() {
        var server = Minecraft.getInstance().getSingleplayerServer();
        return server == null || server.getConnectedPlayer() == null ? GameType.SURVIVAL : server.getConnectedPlayer().gameMode();
    }
}
