// Stand-in for the game's GameTestAssertException: a failed game test check (the game is not available here).
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
