package com.velnolio.strideandsire.client;

import com.velnolio.strideandsire.item.horseshoe.HorseshoeMaterial;
import com.velnolio.strideandsire.render.HorseshoeRendering;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

import org.jspecify.annotations.Nullable;

/**
 * Renders horseshoes by re-rendering the parent equine model with the material's hoof texture.
 * The layer adds no geometry of its own.
 */
public class HorseshoeLayer<S extends EquineRenderState, M extends EntityModel<? super S>> extends RenderLayer<S, M> {
    /** Submit order for this layer. */
    private static final int ORDER = 2;

    public HorseshoeLayer(RenderLayerParent<S, M> renderer) {
        super(renderer);
    }

    /**
     * Resolves the material that should render for the given equine, or null.
     */
    static @Nullable HorseshoeMaterial materialToRender(AbstractHorse horse) {
        return HorseshoeRendering.materialToRender(horse);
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
        // Babies and invisible equines return before the entity lookup, so neither one ever shows
        // horseshoes.
        if (state.isBaby || state.isInvisible) return;
        AbstractHorse horse = EquineEntityLookup.findHorse(state);
        // If no entity is found for the render state, nothing is drawn, the same as when no
        // material resolves.
        HorseshoeMaterial material = horse == null ? null : materialToRender(horse);
        if (material == null) return;

        // Draws the parent model again, so the hoof texture follows the current pose. A colour of
        // -1 has every ARGB bit set, so the texture is drawn untinted.
        renderColoredCutoutModel(
                getParentModel(),
                HorseshoeRendering.hoofTexture(material),
                poseStack,
                submitNodeCollector,
                lightCoords,
                state,
                -1,
                HorseshoeLayer.ORDER
        );
    }
}
