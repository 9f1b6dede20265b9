package com.velnolio.strideandsire.client;

import com.velnolio.strideandsire.render.SaddlebagRendering;

import java.util.Set;

import net.minecraft.client.model.animal.equine.AbstractEquineModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.DonkeyRenderState;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.resources.Identifier;

/**
 * Saddlebags baked in two placements on the equine body: over the flanks and dropped under
 * the chest. Both pairs are baked and {@code setupAnim} shows exactly one of them, depending on
 * whether the render state carries a chest.
 */
public class SaddlebagModel extends AbstractEquineModel<EquineRenderState> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("strideandsire", "saddlebag"), "main");

    static final String LEFT_BAG = "left_saddlebag";
    static final String RIGHT_BAG = "right_saddlebag";
    static final String LEFT_BAG_UNDER_CHEST = "left_saddlebag_under_chest";
    static final String RIGHT_BAG_UNDER_CHEST = "right_saddlebag_under_chest";

    /** Vertical drop of the under-chest bags relative to the flank bags. */
    private static final float UNDER_CHEST_DROP = 6.3F;

    /** Indexed 0 = left, 1 = right. */
    private final ModelPart[] flankBags;
    private final ModelPart[] underChestBags;

    public SaddlebagModel(ModelPart root) {
        super(root);
        // These names must match the children added in createBodyLayer. The arrays keep index 0
        // for left and 1 for right.
        this.flankBags = new ModelPart[]{body.getChild(LEFT_BAG), body.getChild(RIGHT_BAG)};
        this.underChestBags = new ModelPart[]{body.getChild(LEFT_BAG_UNDER_CHEST), body.getChild(RIGHT_BAG_UNDER_CHEST)};
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = createBodyMesh(CubeDeformation.NONE);
        PartDefinition root = mesh.getRoot();
        // Clear the inherited equine cubes; only the bag parts added below carry geometry.
        root.retainExactParts(Set.of());

        PartDefinition body = root.getChild("body");
        body.addOrReplaceChild(LEFT_BAG, bag(false), PartPose.ZERO);
        body.addOrReplaceChild(RIGHT_BAG, bag(true), PartPose.ZERO);
        // Positive Y points down in model space, so the under-chest pair is the same bag moved 6.3
        // units lower.
        body.addOrReplaceChild(LEFT_BAG_UNDER_CHEST, bag(false), PartPose.offset(0.0F, UNDER_CHEST_DROP, 0.0F));
        body.addOrReplaceChild(RIGHT_BAG_UNDER_CHEST, bag(true), PartPose.offset(0.0F, UNDER_CHEST_DROP, 0.0F));
        // The 32x16 sheet holds both cubes. The 2x5x6 bag at (0,0) uses 16x11 and the 1x3x6 flap
        // at (16,0) uses 14x9, which ends at x 30.
        return LayerDefinition.create(mesh, SaddlebagRendering.MODEL_TEXTURE_WIDTH, SaddlebagRendering.MODEL_TEXTURE_HEIGHT);
    }

    /**
     * Builds one bag, mirrored per side. Shared by all four bags — only cube X is mirrored
     * (left = positive X, right = negative X); Y/Z offsets are identical for left/right.
     */
    private static CubeListBuilder bag(boolean right) {
        // Shrinks the 1-wide flap by 0.25 per side in X, to 0.5, and grows its 6 depth in Z to
        // 6.5.
        CubeDeformation flap = new CubeDeformation(-0.25F, 0.0F, 0.25F);
        return CubeListBuilder.create()
                .mirror(right)
                .texOffs(0, 0)
                .addBox(right ? -7.1F : 5.1F, -6.0F, 0.0F, 2.0F, 5.0F, 6.0F)
                .texOffs(16, 0)
                .addBox(right ? -7.85F : 6.85F, -6.25F, 0.0F, 1.0F, 3.0F, 6.0F, flap);
    }

    @Override
    public void setupAnim(EquineRenderState state) {
        // The parent pose goes on the body first; the bags are its children.
        super.setupAnim(state);
        // Only donkey render states carry a chest flag. Every other equine counts as having no
        // chest.
        boolean hasChest = state instanceof DonkeyRenderState donkeyState && donkeyState.hasChest;
        boolean underChest = SaddlebagRendering.placementFor(hasChest) == SaddlebagRendering.Placement.UNDER_CHEST;
        // Exactly one pair is visible after each call.
        for (ModelPart flank : this.flankBags) {
            flank.visible = !underChest;
        }
        for (ModelPart bag : this.underChestBags) {
            bag.visible = underChest;
        }
    }
}
