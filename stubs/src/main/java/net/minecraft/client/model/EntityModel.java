// Stand-in for the game's EntityModel: a baked part tree posed from a render state (the game is not available here).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public abstract class EntityModel<S> {
    protected final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() {
        return root;
    }

    /** Poses the parts for the state: back to the initial pose by default. */
    public void setupAnim(S state) {
        root.resetPose();
    }
}
