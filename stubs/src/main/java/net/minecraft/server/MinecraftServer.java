// Stand-in for the game's integrated server: one level, its advancements, the player whose client shares
// this process, and the server tick; no game loop of its own (the game is not available here).
package net.minecraft.server;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.server.advancements.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;

import org.slf4j.Logger;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ServerLevel overworld = new ServerLevel(this);
    private ServerPlayer connectedPlayer;
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList(this);
    private final RecipeManager recipeManager = new RecipeManager();

    /** The server starts: RegisterCommandsEvent with its dispatcher. */
    public MinecraftServer() {
        RegisterCommandsEvent.BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public Commands getCommands() {
        return commands;
    }

    /** The server console: every permission, feedback to the log. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld, PermissionSet.ALL_PERMISSIONS, false);
    }

    @Override
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }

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

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** The client of this process joins as the player, and from then on sees what that player tracks. */
    public void connect(ServerPlayer player) {
        connectedPlayer = player;
        Minecraft.getInstance().joinServer(this, player);
    }

    /** One server tick: ServerTickEvent.Pre, then the level's tick. */
    public void tickServer() {
        TickEvent.ServerTickEvent.Pre.BUS.post(new TickEvent.ServerTickEvent.Pre(this));
        overworld.tick();
    }
}
