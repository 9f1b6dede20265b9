// Stand-in for the game's ModelPart: a baked part with its boxes, children, pose and visibility; nothing is drawn (the game is not available here).
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    /** One box: its corner, size, texture offset and whether it is mirrored. */
    public record Cube(float x, float y, float z, float width, float height, float depth, int u, int v, boolean mirror) {}

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;
    private PartPose pose = PartPose.ZERO;
    public boolean visible = true;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public List<Cube> cubes() {
        return cubes;
    }

    public Map<String, ModelPart> children() {
        return children;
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

    /** Back to the initial pose, children too. */
    public void resetPose() {
        pose = initialPose;
        children.values().forEach(ModelPart::resetPose);
    }
}
