// Stand-in for the game's client: its level, player, open menu and screen, options, renderers and tick, fed by
// the integrated server of this process; nothing is drawn (the game is not available here).
package net.minecraft.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public final Gui gui = new Gui();
    public final Options options = new Options();
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /** One client tick: TickEvent.ClientTickEvent.Pre, then each living entity of the client level ticks. */
    public void tick() {
        TickEvent.ClientTickEvent.Pre.BUS.post(new TickEvent.ClientTickEvent.Pre());
        if (level == null) return;
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof LivingEntity && !entity.isRemoved()) entity.tick();
        }
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** The client joins the integrated server as the given player: a fresh client level with a copy of that player. */
    public void joinServer(MinecraftServer server, ServerPlayer serverPlayer) {
        singleplayerServer = server;
        level = new ClientLevel();
        gameMode = new MultiPlayerGameMode();
        player = new LocalPlayer(level);
        player.setId(serverPlayer.getId());
        player.setUUID(serverPlayer.getUUID());
        level.addEntity(player, false);
    }

    /** The server opened a menu for this client's player: build the client's menu from its type and open data. */
    public void openMenu(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf data) {
        player.containerMenu = type.create(containerId, player.getInventory(), data);
        gui.setScreen(MenuScreens.create(type, player.containerMenu, player.getInventory(), title));
    }

    /** The server's menu changed a slot or a data slot: the client's menu of that id follows. */
    public void syncMenu(int containerId, int slot, ItemStack stack, int dataSlot, int dataValue) {
        AbstractContainerMenu menu = player == null ? null : player.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        if (slot >= 0) menu.getSlot(slot).set(stack.copy());
        if (dataSlot >= 0) menu.setData(dataSlot, dataValue);
    }

    public void closeMenu() {
        if (player != null) player.containerMenu = player.inventoryMenu;
        gui.setScreen(null);
    }
}
