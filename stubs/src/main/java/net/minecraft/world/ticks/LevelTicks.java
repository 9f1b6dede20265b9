// Stand-in for the game's LevelTicks: block ticks scheduled for a game time, run by the level's tick (the game is not available here).
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

public class LevelTicks<T> {
    private record Key<T>(BlockPos pos, T type) {}

    private final Map<Key<T>, Long> scheduled = new LinkedHashMap<>();

    public void schedule(BlockPos pos, T type, long dueTime) {
        scheduled.putIfAbsent(new Key<>(pos, type), dueTime);
    }

    public boolean hasScheduledTick(BlockPos pos, T type) {
        return scheduled.containsKey(new Key<>(pos, type));
    }

    /** Takes out the ticks due by the time and hands each to the runner. */
    public void runDue(long now, java.util.function.BiConsumer<BlockPos, T> runner) {
        List<Key<T>> due = new ArrayList<>();
        scheduled.forEach((key, time) -> {
            if (time <= now) due.add(key);
        });
        due.forEach(scheduled::remove);
        due.forEach(key -> runner.accept(key.pos(), key.type()));
    }
}
