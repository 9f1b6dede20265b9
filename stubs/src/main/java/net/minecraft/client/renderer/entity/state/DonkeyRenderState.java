// Stand-in for the game's DonkeyRenderState: a donkey's or mule's frame, with its chest (the game is not available here).
package net.minecraft.client.renderer.entity.state;

public class DonkeyRenderState extends EquineRenderState {
    public boolean hasChest;
}
