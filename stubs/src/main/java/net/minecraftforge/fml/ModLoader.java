// Stand-in for Forge's mod loader: runs the loader's phases for a mod's bus group (Forge is not available here).
package net.minecraftforge.fml;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;

public final class ModLoader {
    private ModLoader() {}

    /** The registration phase (every DeferredRegister handed to the group), then each creative tab's contents. */
    public static void runRegistration(BusGroup modBus) {
        modBus.runRegistrations();
        CreativeModeTabs.tabs().forEach((key, tab) -> BuildCreativeModeTabContentsEvent.BUS.post(new BuildCreativeModeTabContentsEvent(key, tab)));
    }
}
