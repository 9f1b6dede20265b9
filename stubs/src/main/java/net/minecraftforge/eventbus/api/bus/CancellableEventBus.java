// Stand-in for Forge's CancellableEventBus: a listener that returns true cancels the event; monitors see the outcome (Forge is not available here).
package net.minecraftforge.eventbus.api.bus;

import java.util.function.Predicate;

import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.ObjBooleanBiConsumer;

public interface CancellableEventBus<T> extends EventBus<T> {
    EventListener addListener(byte priority, Predicate<T> listener);

    EventListener addListener(ObjBooleanBiConsumer<T> monitor);

    default EventListener addListener(Predicate<T> listener) {
        return addListener((byte) 0, listener);
    }

    static <T> CancellableEventBus<T> create(Class<T> type) {
        return new Listeners<>();
    }
}
