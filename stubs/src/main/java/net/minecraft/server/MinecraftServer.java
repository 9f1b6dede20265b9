// Stand-in for the game's integrated server: its level and its advancements; no game loop of its own (the game is not available here).
package net.minecraft.server;

import net.minecraft.server.advancements.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ServerLevel overworld = new ServerLevel(this);

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }
}
