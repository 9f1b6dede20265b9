/*
 * Draws saddlebags on equines as an extra render layer with a model of its own. The constructor
 * bakes the saddlebag model layer and gives its root the parent model's initial pose. Each submit
 * skips babies, invisible equines and equines with an empty saddle stack, then finds the live
 * horse for the render state and asks SaddlebagRendering for a material. When both resolve, it
 * submits the layer's model with that material's bag texture; otherwise nothing is drawn.
 */
package com.velnolio.strideandsire.client;

import com.velnolio.strideandsire.item.saddlebag.SaddlebagMaterial;
import com.velnolio.strideandsire.render.SaddlebagRendering;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

import org.jspecify.annotations.Nullable;

/**
 * S and M are taken from the parent renderer, so one layer class fits any equine renderer whose
 * model accepts the state.
 */
public class SaddlebagLayer<S extends EquineRenderState, M extends EntityModel<? super S>> extends RenderLayer<S, M> {
    /** Submit order for this layer. */
    private static final int ORDER = 3;

    /**
     * Owned by this layer and drawn instead of the parent model, so only the bag cubes are
     * submitted.
     */
    private final SaddlebagModel model;

    public SaddlebagLayer(RenderLayerParent<S, M> renderer, EntityModelSet entityModelSet) {
        super(renderer);

        // Copy the parent model's initial pose and reset so the layer model lines up
        // with the body that is rendered.
        ModelPart root = entityModelSet.bakeLayer(SaddlebagModel.LAYER);
        root.setInitialPose(renderer.getModel().root().getInitialPose());
        root.resetPose();
        this.model = new SaddlebagModel(root);
    }

    /**
     * Resolves the material that should render for the given equine, or null.
     */
    static @Nullable SaddlebagMaterial materialToRender(AbstractHorse horse) {
        return SaddlebagRendering.materialToRender(horse);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            S state,
            float yRot,
            float xRot
    ) {
        if (state.isBaby || state.isInvisible) return;
        // Bags need a saddle; an empty stack ends the submit before the entity lookup.
        if (state.saddle.isEmpty()) return;

        // The equipment isn't read from the render state, so the entity is looked up; a null horse
        // or a null material both end with nothing drawn.
        AbstractHorse horse = EquineEntityLookup.findHorse(state);
        SaddlebagMaterial material = horse == null ? null : materialToRender(horse);
        if (material == null) return;

        // A colour of -1 sets every ARGB channel to full, leaving the texture untinted; ORDER 3
        // puts the bags after the horseshoe layer's order 2.
        renderColoredCutoutModel(
                model,
                SaddlebagRendering.bagTexture(material),
                poseStack,
                submitNodeCollector,
                lightCoords,
                state,
                -1,
                SaddlebagLayer.ORDER
        );
    }
}
