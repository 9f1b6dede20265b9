package com.velnolio.strideandsire.client;

import com.velnolio.strideandsire.render.HorseCoatRendering;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.client.renderer.entity.state.HorseRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.equine.Markings;

import org.jspecify.annotations.Nullable;

/**
 * Draws the coat override texture chosen by {@link HorseCoatRendering} over an
 * adult, visible equine, and can clear vanilla markings where that texture
 * replaces them.
 */
public class HorseCoatOverrideLayer<S extends EquineRenderState, M extends EntityModel<? super S>> extends RenderLayer<S, M> {
    /** Order passed with the cutout model submission. */
    private static final int ORDER = 1;

    public HorseCoatOverrideLayer(RenderLayerParent<S, M> renderer) {
        super(renderer);
    }

    /**
     * The override texture to draw for {@code state}'s body, or {@code null} for a
     * baby or invisible body or when {@link HorseCoatRendering#overrideTextureFor}
     * gives none. Shared with {@link #suppressVanillaMarkings} so both agree on
     * what is drawn.
     */
    static @Nullable Identifier textureToRender(EquineRenderState state) {
        // Skips the entity search for bodies that never get an override.
        if (state.isBaby || state.isInvisible) {
            return null;
        }
        // A failed lookup passes null on to overrideTextureFor.
        return HorseCoatRendering.overrideTextureFor(state.isBaby, state.isInvisible, EquineEntityLookup.findHorse(state));
    }

    /**
     * Clears vanilla's markings on {@code state} when the override texture this
     * layer draws suppresses them.
     */
    static void suppressVanillaMarkings(HorseRenderState state) {
        // The cheap markings test runs first, so no entity search happens when there is nothing to
        // clear.
        if (state.markings != Markings.NONE && HorseCoatRendering.suppressesVanillaMarkings(textureToRender(state))) {
            state.markings = Markings.NONE;
        }
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords,
                       S state, float yRot, float xRot) {
        // Recomputed on every submission, which means one entity search per call.
        Identifier texture = textureToRender(state);
        if (texture == null) {
            return;
        }
        // A colour of −1 is 0xFFFFFFFF, opaque white, so the texture is drawn untinted.
        this.renderColoredCutoutModel(this.getParentModel(), texture, poseStack, submitNodeCollector, lightCoords,
                state, -1, ORDER);
    }
}
