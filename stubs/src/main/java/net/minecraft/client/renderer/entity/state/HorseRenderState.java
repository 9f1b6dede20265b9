// Stand-in for the game's HorseRenderState: a horse's frame, with its markings (the game is not available here).
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.animal.equine.Markings;

public class HorseRenderState extends EquineRenderState {
    public Markings markings = Markings.NONE;
}
