// Stand-in for the game's SubmitNodeCollector: records each model submitted for drawing, with its texture and
// order, so a caller can read them back; nothing is drawn (the game is not available here).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.Identifier;

public class SubmitNodeCollector {
    /** One submitted model. */
    public record SubmittedModel(EntityModel<?> model, Identifier texture, Object state, int lightCoords, int color, int order) {}

    private final List<SubmittedModel> submitted = new ArrayList<>();

    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, Identifier texture,
                                int lightCoords, int color, int order) {
        submitted.add(new SubmittedModel(model, texture, state, lightCoords, color, order));
    }

    public List<SubmittedModel> submitted() {
        return submitted;
    }
}
