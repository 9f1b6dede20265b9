// Stand-in for Forge's FMLClientSetupEvent: the client's setup phase on a mod's bus group; queued work runs after it (Forge is not available here).
package net.minecraftforge.fml.event.lifecycle;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class FMLClientSetupEvent {
    private static final Map<BusGroup, EventBus<FMLClientSetupEvent>> BUSES = new WeakHashMap<>();

    private final List<Runnable> work;

    public FMLClientSetupEvent(List<Runnable> work) {
        this.work = work;
    }

    public static synchronized EventBus<FMLClientSetupEvent> getBus(BusGroup busGroup) {
        return BUSES.computeIfAbsent(busGroup, group -> EventBus.create(FMLClientSetupEvent.class));
    }

    /** Work to run once the setup event has gone round. */
    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }
}
