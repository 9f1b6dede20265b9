package com.velnolio.strideandsire;

import com.velnolio.strideandsire.registry.ModAttachments;
import com.velnolio.strideandsire.registry.ModCriteriaTriggers;
import com.velnolio.strideandsire.registry.ModItems;
import com.velnolio.strideandsire.registry.ModMenus;
import com.velnolio.strideandsire.registry.ModRecipes;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.ModLoader;

/** The shared test fixture: joins the mod's parts the way StrideAndSire does, once per JVM. */
public final class TestGame {
    private static MinecraftServer server;
    private static ServerPlayer player;

    private TestGame() {}

    public static synchronized MinecraftServer server() {
        if (server == null) {
            BusGroup modBus = BusGroup.create("strideandsire");
            ModItems.register(modBus);
            ModRecipes.register(modBus);
            ModCriteriaTriggers.register(modBus);
            ModAttachments.register();
            ModMenus.register(modBus);
            ModLoader.runRegistration(modBus);
            server = new MinecraftServer();
        }
        return server;
    }

    /** The player whose client runs in this JVM; placed once. */
    public static synchronized ServerPlayer player() {
        if (player == null) {
            player = new ServerPlayer(level());
            server().placeNewPlayer(player);
        }
        return player;
    }

    /** A fresh entity of the type, added to the level at the position. */
    public static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level(), EntitySpawnReason.SPAWN_ITEM_USE);
        entity.setPos(x, y, z);
        level().addFreshEntity(entity);
        return entity;
    }

    public static ServerLevel level() {
        return server().overworld();
    }
}
