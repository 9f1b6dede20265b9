// Stand-in for the game's ProblemReporter: where save and load problems go (the game is not available here).
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> { };

    void report(String problem);
}
