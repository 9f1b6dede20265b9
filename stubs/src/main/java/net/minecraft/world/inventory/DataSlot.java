// Stand-in for the game's DataSlot: an int a menu keeps in step with the client's menu (the game is not available here).
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int lastSent = Integer.MIN_VALUE;

    public abstract int get();

    public abstract void set(int value);

    public static DataSlot standalone() {
        return new DataSlot() {
            private int value;

            @Override
            public int get() {
                return value;
            }

            @Override
            public void set(int value) {
                this.value = value;
            }
        };
    }

    /** Whether the value changed since the last check. */
    boolean checkAndClearUpdateFlag() {
        int now = get();
        boolean changed = now != lastSent;
        lastSent = now;
        return changed;
    }
}
