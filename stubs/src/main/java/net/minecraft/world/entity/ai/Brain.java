// Stand-in for the game's Brain: a mob's memories; no behaviours (the game is not available here).
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Optional<?>> memories = new HashMap<>();

    /** The memory's value, or empty when unset. */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemoryInternal(MemoryModuleType<U> type) {
        return (Optional<U>) memories.getOrDefault(type, Optional.empty());
    }

    /** Remembers the value; the stand-in runs no brain ticks, so the expiry is not counted down. */
    public <U> void setMemoryWithExpiry(MemoryModuleType<U> type, U value, long ticks) {
        memories.put(type, Optional.ofNullable(value));
    }

    public void eraseMemory(MemoryModuleType<?> type) {
        memories.remove(type);
    }
}
