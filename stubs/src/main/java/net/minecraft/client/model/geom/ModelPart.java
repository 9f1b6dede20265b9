// Stand-in for the game's ModelPart: a baked part with its children and initial pose; nothing is drawn, so no boxes or
// current pose are kept (the game is not available here).
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;
    public boolean visible = true;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public PartPose getInitialPose() {
        return initialPose;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    /** Back to the initial pose; nothing is drawn, so there is no other pose to leave. */
    public void resetPose() {
    }
}
