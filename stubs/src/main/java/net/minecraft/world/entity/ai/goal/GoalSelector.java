// Stand-in for the game's GoalSelector: a mob's AI goals; the stand-in runs none (the game is not available here).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<Goal> goals = new ArrayList<>();

    public void removeAllGoals(Predicate<Goal> filter) {
        goals.removeIf(filter);
    }
}
