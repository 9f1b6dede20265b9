// Stand-in for Forge's ObjBooleanBiConsumer: a monitor listener told whether the event was cancelled (Forge is not available here).
package net.minecraftforge.eventbus.api.listener;

@FunctionalInterface
public interface ObjBooleanBiConsumer<T> {
    void accept(T event, boolean cancelled);
}
