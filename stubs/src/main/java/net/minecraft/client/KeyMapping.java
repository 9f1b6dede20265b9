// Stand-in for the game's KeyMapping: counts the presses not yet handled (the game is not available here).
package net.minecraft.client;

public class KeyMapping {
    private int clickCount;

    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
