// Stand-in for the game's MemoryModuleType: a named slot of a mob's brain (the game is not available here).
package net.minecraft.world.entity.ai.memory;

import java.util.UUID;

public final class MemoryModuleType<U> {
    public static final MemoryModuleType<Boolean> UNIVERSAL_ANGER = new MemoryModuleType<>("universal_anger");
    public static final MemoryModuleType<UUID> ANGRY_AT = new MemoryModuleType<>("angry_at");

    private final String name;

    private MemoryModuleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
