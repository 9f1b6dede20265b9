// Stand-in for the game's PartPose: a model part's offset and rotation, which nothing here reads as nothing is drawn
// (the game is not available here).
package net.minecraft.client.model.geom;

public record PartPose() {
    public static final PartPose ZERO = new PartPose();

    public static PartPose offset(float x, float y, float z) {
        return new PartPose();
    }
}
