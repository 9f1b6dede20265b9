// Stand-in for the game's GameTestSequence: steps of a game test, run tick by tick by GameTestHelper.tick (the game is not available here).
package net.minecraft.gametest.framework;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

public class GameTestSequence {
    private final GameTestHelper helper;
    private final Deque<BooleanSupplier> steps = new ArrayDeque<>();

    GameTestSequence(GameTestHelper helper) {
        this.helper = helper;
    }

    public GameTestSequence thenExecute(Runnable step) {
        steps.add(() -> { step.run(); return true; });
        return this;
    }

    public GameTestSequence thenExecuteFor(int ticks, Runnable step) {
        int[] left = {ticks};
        steps.add(() -> { step.run(); return --left[0] <= 0; });
        return this;
    }

    public GameTestSequence thenIdle(int ticks) {
        int[] left = {ticks};
        steps.add(() -> --left[0] <= 0);
        return this;
    }

    /** Waits until the check stops throwing. */
    public GameTestSequence thenWaitUntil(Runnable check) {
        steps.add(() -> {
            try {
                check.run();
                return true;
            } catch (GameTestAssertException notYet) {
                return false;
            }
        });
        return this;
    }

    public void thenSucceed() {
        steps.add(() -> { helper.succeed(); return true; });
    }

    /** Runs the current step once; a finished step gives way to the next. */
    boolean tick() {
        BooleanSupplier step = steps.peek();
        if (step == null) return false;
        if (step.getAsBoolean()) steps.poll();
        return true;
    }
}
