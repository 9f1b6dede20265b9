// Stand-in for the game's ServerLevel: the server side of a level; every player in it tracks every
// entity in it, and the connected player's client keeps a copy of each (the game is not available here).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** A player enters the level and starts tracking what is there. */
    public void addNewPlayer(ServerPlayer player) {
        if (!addFreshEntity(player)) return;
        players.add(player);
        for (Entity entity : getAllEntities()) {
            if (entity != player) startTracking(player, entity);
        }
    }

    public List<ServerPlayer> playersTracking(Entity entity) {
        return players.stream().filter(p -> p != entity).toList();
    }

    @Override
    protected void onEntityAdded(Entity entity) {
        for (ServerPlayer player : List.copyOf(players)) {
            if (player != entity) startTracking(player, entity);
        }
    }

    @Override
    protected void onEntityRemoved(Entity entity) {
        players.remove(entity);
        if (Minecraft.getInstance().level != null && server.getConnectedPlayer() != null) {
            Minecraft.getInstance().level.removeCopy(entity.getId());
        }
    }

    /** The connected client's copy of the entity, or null. */
    public Entity clientCopy(Entity entity) {
        ClientLevel clientLevel = Minecraft.getInstance().level;
        return server.getConnectedPlayer() == null || clientLevel == null ? null : clientLevel.getEntity(entity.getId());
    }

    private void startTracking(ServerPlayer player, Entity entity) {
        if (player == server.getConnectedPlayer() && Minecraft.getInstance().level != null) {
            Minecraft.getInstance().level.addCopy(entity);
        }
        PlayerEvent.StartTracking.BUS.post(new PlayerEvent.StartTracking(player, entity));
    }

    /** One level tick: LevelTickEvent.Pre, each entity's tick, LevelTickEvent.Post. */
    public void tick() {
        TickEvent.LevelTickEvent.Pre.BUS.post(new TickEvent.LevelTickEvent.Pre(this));
        gameTime++;
        getBlockTicks().runDue(gameTime, (pos, block) -> {
            if (getBlockState(pos).is(block)) block.tick(this, pos);
        });
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) entity.tick();
        }
        TickEvent.LevelTickEvent.Post.BUS.post(new TickEvent.LevelTickEvent.Post(this));
    }
}
