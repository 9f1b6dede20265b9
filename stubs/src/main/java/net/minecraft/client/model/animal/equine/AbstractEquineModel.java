// Stand-in for the game's AbstractEquineModel: a model with a body and head parts, one plain box each (the game is not available here).
package net.minecraft.client.model.animal.equine;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.EquineRenderState;

/**
 * The stub does not override setupAnim, so posing only resets the pose. The game's equine model
 * moves the head, legs and tail from the render state.
 */
public class AbstractEquineModel<S extends EquineRenderState> extends EntityModel<S> {
    protected final ModelPart body;
    protected final ModelPart headParts;

    public AbstractEquineModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.headParts = root.getChild("head_parts");
    }

    public static MeshDefinition createBodyMesh(CubeDeformation grow) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-5.0F, -5.0F, -10.0F, 10.0F, 10.0F, 20.0F, grow),
                PartPose.offset(0.0F, 10.0F, 0.0F));
        root.addOrReplaceChild("head_parts", CubeListBuilder.create().addBox(-2.0F, -6.0F, -3.0F, 4.0F, 12.0F, 6.0F, grow),
                PartPose.offset(0.0F, 4.0F, -12.0F));
        return mesh;
    }
}
