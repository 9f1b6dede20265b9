// Stand-in for Forge's EventBus: listeners of one event type, run by priority (higher first) when an event is posted (Forge is not available here).
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.ObjBooleanBiConsumer;

public interface EventBus<T> {
    EventListener addListener(byte priority, Consumer<T> listener);

    void removeListener(EventListener listener);

    /** Runs the listeners; for a cancellable event, returns whether a listener cancelled it. */
    boolean post(T event);

    default EventListener addListener(Consumer<T> listener) {
        return addListener((byte) 0, listener);
    }

    /**
     * The type argument is ignored in this stub, so each call builds a new, separate bus; Forge
     * uses the class to set up the bus for that event type.
     */
    static <T> EventBus<T> create(Class<T> type) {
        return new Listeners<>();
    }
}

final class Listeners<T> implements CancellableEventBus<T> {
    private record Entry<T>(byte priority, Predicate<T> cancelling, ObjBooleanBiConsumer<T> monitor) implements EventListener {}

    private final List<Entry<T>> entries = new ArrayList<>();

    private synchronized EventListener add(Entry<T> entry) {
        entries.add(entry);
        entries.sort(Comparator.comparingInt((Entry<T> e) -> -e.priority()));
        return entry;
    }

    @Override
    public EventListener addListener(byte priority, Consumer<T> listener) {
        return add(new Entry<>(priority, event -> { listener.accept(event); return false; }, null));
    }

    @Override
    public EventListener addListener(byte priority, Predicate<T> listener) {
        return add(new Entry<>(priority, listener, null));
    }

    @Override
    public EventListener addListener(ObjBooleanBiConsumer<T> monitor) {
        return add(new Entry<>(Byte.MIN_VALUE, null, monitor));
    }

    @Override
    public synchronized void removeListener(EventListener listener) {
        entries.remove(listener);
    }

    @Override
    public boolean post(T event) {
        List<Entry<T>> snapshot;
        synchronized (this) {
            snapshot = List.copyOf(entries);
        }
        boolean cancelled = false;
        for (Entry<T> entry : snapshot) {
            if (entry.cancelling() != null && !cancelled && entry.cancelling().test(event)) {
                cancelled = true;
            }
        }
        for (Entry<T> entry : snapshot) {
            if (entry.monitor() != null) entry.monitor().accept(event, cancelled);
        }
        return cancelled;
    }
}
