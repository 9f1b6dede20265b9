// Stand-in for Forge's AttachCapabilitiesEvent: collects the capability providers of an object being built (Forge is not available here).
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class AttachCapabilitiesEvent<T> {
    private final T object;
    private final Map<Identifier, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    protected AttachCapabilitiesEvent(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public void addCapability(Identifier key, ICapabilityProvider provider) {
        if (capabilities.putIfAbsent(key, provider) != null) throw new IllegalStateException("Duplicate capability key " + key);
    }

    /** A callback run when the object's capabilities are invalidated. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    /**
     * Hands out the live map, so callers can change it; Forge returns an unmodifiable view.
     */
    public Map<Identifier, ICapabilityProvider> getCapabilities() {
        return capabilities;
    }

    public List<Runnable> getListeners() {
        return listeners;
    }

    public static final class Entities extends AttachCapabilitiesEvent<Entity> {
        public static final EventBus<Entities> BUS = EventBus.create(Entities.class);

        public Entities(Entity entity) {
            super(entity);
        }
    }
}
