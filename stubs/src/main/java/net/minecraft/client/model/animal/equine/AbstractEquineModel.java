// Stand-in for the game's AbstractEquineModel: a horse-shaped model with body, head and legs (the game is not available here).
package net.minecraft.client.model.animal.equine;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.EquineRenderState;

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
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 32).addBox(-5.0F, -8.0F, -17.0F, 10.0F, 10.0F, 22.0F, grow),
                PartPose.offset(0.0F, 11.0F, 5.0F));
        root.addOrReplaceChild("head_parts", CubeListBuilder.create().texOffs(0, 35).addBox(-2.05F, -6.0F, -2.0F, 4.0F, 12.0F, 7.0F, grow),
                PartPose.offset(0.0F, 4.0F, -12.0F));
        for (String leg : new String[] {"left_hind_leg", "right_hind_leg", "left_front_leg", "right_front_leg"}) {
            root.addOrReplaceChild(leg, CubeListBuilder.create().texOffs(48, 21).addBox(-2.0F, -1.01F, -1.9F, 4.0F, 11.0F, 4.0F, grow),
                    PartPose.offset(leg.startsWith("left") ? 4.0F : -4.0F, 14.0F, leg.contains("hind") ? 7.0F : -10.0F));
        }
        return mesh;
    }
}
