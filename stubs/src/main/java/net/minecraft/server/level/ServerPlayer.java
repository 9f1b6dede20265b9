// Stand-in for the game's ServerPlayer: a player on the integrated server, its game mode, advancement
// progress and open menu, sent to its client when it is the connected player (the game is not available here).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.HorseInventoryMenu;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level, new GameProfile(UUID.randomUUID(), "Player"));
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    public MinecraftServer getServer() {
        return level().getServer();
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    @Override
    public GameType gameMode() {
        return gameMode;
    }

    public boolean setGameMode(GameType mode) {
        boolean changed = mode != gameMode;
        gameMode = mode;
        return changed;
    }

    private boolean hasClient() {
        return getServer() != null && getServer().getConnectedPlayer() == this;
    }

    /** A player with a client of its own moves what it steers; mock players have none. */
    @Override
    public boolean isClientAuthoritative() {
        return hasClient();
    }

    /** Opens the menu here and, for the connected player, builds the client's menu from its type and the open data. */
    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return;
        containerMenu = menu;
        if (hasClient()) {
            RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.INSTANCE);
            extraData.accept(data);
            Minecraft.getInstance().openMenu(menu.getType(), containerCounter, provider.getDisplayName(), data);
            menu.setSynchronizer(Minecraft.getInstance()::syncMenu);
            menu.broadcastChanges();
        }
    }

    /** The player's tick also sends its open menu's changes. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null) containerMenu.broadcastChanges();
    }

    @Override
    public void openHorseInventory(AbstractHorse horse, Container inventory) {
        containerCounter = containerCounter % 100 + 1;
        containerMenu = new HorseInventoryMenu(containerCounter, getInventory(), inventory, horse, horse.getInventoryColumns());
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        if (hasClient()) Minecraft.getInstance().closeMenu();
    }
}
