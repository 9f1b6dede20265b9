// Stand-in for the game's RenderLayerParent: the renderer a layer belongs to (the game is not available here).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;

public interface RenderLayerParent<S, M extends EntityModel<? super S>> {
    M getModel();
}
