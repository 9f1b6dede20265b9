// Stand-in for Forge's mod loader: runs the loader's phases for a mod's bus group (Forge is not available here).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ModLoader {
    private ModLoader() {}

    /** The registration phase (every DeferredRegister handed to the group), then each creative tab's contents. */
    public static void runRegistration(BusGroup modBus) {
        modBus.runRegistrations();
        CreativeModeTabs.tabs().forEach((key, tab) -> BuildCreativeModeTabContentsEvent.BUS.post(new BuildCreativeModeTabContentsEvent(key, tab)));
    }

    /** The client's phases: FMLClientSetupEvent and its queued work, then the model layers and the renderers' layers. */
    public static void runClientSetup(BusGroup modBus) {
        List<Runnable> work = new ArrayList<>();
        FMLClientSetupEvent.getBus(modBus).post(new FMLClientSetupEvent(work));
        work.forEach(Runnable::run);
        EntityRenderDispatcher renderers = Minecraft.getInstance().getEntityRenderDispatcher();
        EntityRenderersEvent.RegisterLayerDefinitions.BUS.post(new EntityRenderersEvent.RegisterLayerDefinitions(renderers.getEntityModels()));
        EntityRenderersEvent.AddLayers.BUS.post(new EntityRenderersEvent.AddLayers(renderers));
    }
}
