// Stand-in for the game's RenderLayer: one extra layer a renderer submits for each frame (the game is not available here).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.Identifier;

public abstract class RenderLayer<S, M extends EntityModel<? super S>> {
    private final RenderLayerParent<S, M> renderer;

    protected RenderLayer(RenderLayerParent<S, M> renderer) {
        this.renderer = renderer;
    }

    public M getParentModel() {
        return renderer.getModel();
    }

    public abstract void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, S state,
                                float yRot, float xRot);

    /** Poses the model for the state and submits it with the texture. */
    protected static <S> void renderColoredCutoutModel(EntityModel<? super S> model, Identifier texture, PoseStack poseStack,
                                                       SubmitNodeCollector collector, int lightCoords, S state, int color, int order) {
        model.setupAnim(state);
        collector.submitModel(model, state, poseStack, texture, lightCoords, color, order);
    }
}
