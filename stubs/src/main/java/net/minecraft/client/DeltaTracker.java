// Stand-in for the game's DeltaTracker: how far the client is into the current tick (the game is not available here).
package net.minecraft.client;

public class DeltaTracker {
    private float partialTick = 1.0F;

    public float getGameTimeDeltaPartialTick(boolean ignoreFrozenGame) {
        return partialTick;
    }
}
