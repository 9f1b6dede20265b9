// Stand-in for the game's RandomSource: a seeded random generator (the game is not available here).
package net.minecraft.util;

import java.util.SplittableRandom;
import java.util.random.RandomGenerator;

public interface RandomSource extends RandomGenerator {
    static RandomSource create() {
        return create(System.nanoTime());
    }

    static RandomSource create(long seed) {
        SplittableRandom random = new SplittableRandom(seed);
        return random::nextLong;
    }
}
