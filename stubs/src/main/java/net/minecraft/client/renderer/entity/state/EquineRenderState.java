// Stand-in for the game's EquineRenderState: what a renderer took from a horse-like entity for one frame (the game is not available here).
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public class EquineRenderState {
    public double x;
    public double y;
    public double z;
    public EntityType<?> entityType;
    public boolean isBaby;
    public boolean isInvisible;
    public ItemStack saddle = ItemStack.EMPTY;
}
