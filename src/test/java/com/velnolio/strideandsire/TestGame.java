package com.velnolio.strideandsire;

import com.velnolio.strideandsire.registry.ModCriteriaTriggers;
import com.velnolio.strideandsire.registry.ModItems;
import com.velnolio.strideandsire.registry.ModRecipes;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.ModLoader;

/** The shared test fixture: joins the mod's parts the way StrideAndSire does, once per JVM. */
public final class TestGame {
    private static MinecraftServer server;

    private TestGame() {}

    public static synchronized MinecraftServer server() {
        if (server == null) {
            BusGroup modBus = BusGroup.create("strideandsire");
            ModItems.register(modBus);
            ModRecipes.register(modBus);
            ModCriteriaTriggers.register(modBus);
            ModLoader.runRegistration(modBus);
            server = new MinecraftServer();
        }
        return server;
    }

    public static ServerLevel level() {
        return server().overworld();
    }
}
