// Stand-in for Forge's BusGroup: the mod's bus group; it keeps the registrations handed to it until the loader runs them (Forge is not available here).
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;

public final class BusGroup {
    private final String name;
    private final List<Runnable> registrations = new ArrayList<>();

    private BusGroup(String name) {
        this.name = name;
    }

    public static BusGroup create(String name) {
        return new BusGroup(name);
    }

    /** A registration to run in the loader's registration phase. */
    public void onRegistration(Runnable registration) {
        registrations.add(registration);
    }

    /** The loader's registration phase: runs each registration handed to this group, once. */
    public void runRegistrations() {
        List<Runnable> pending = List.copyOf(registrations);
        registrations.clear();
        pending.forEach(Runnable::run);
    }
}
