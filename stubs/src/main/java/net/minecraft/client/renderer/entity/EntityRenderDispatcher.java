// Stand-in for the game's EntityRenderDispatcher: the client's renderer for each equine type and its model layers (the game is not available here).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.animal.equine.AbstractEquineModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.DonkeyRenderState;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.client.renderer.entity.state.HorseRenderState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

public class EntityRenderDispatcher {
    private final EntityModelSet entityModels = new EntityModelSet();
    private final Map<EntityType<?>, AbstractHorseRenderer<?, ?, ?>> renderers = new LinkedHashMap<>();

    public EntityRenderDispatcher() {
        // Only these five equine types get a renderer, and each is built from the same plain body
        // mesh. The game registers a renderer for every entity type, with models of its own.
        renderers.put(EntityTypes.HORSE, renderer(HorseRenderState::new));
        renderers.put(EntityTypes.DONKEY, renderer(DonkeyRenderState::new));
        renderers.put(EntityTypes.MULE, renderer(DonkeyRenderState::new));
        renderers.put(EntityTypes.SKELETON_HORSE, renderer(EquineRenderState::new));
        renderers.put(EntityTypes.ZOMBIE_HORSE, renderer(EquineRenderState::new));
    }

    private static <S extends EquineRenderState> AbstractHorseRenderer<AbstractHorse, S, AbstractEquineModel<S>> renderer(java.util.function.Supplier<S> state) {
        return new AbstractHorseRenderer<>(new AbstractEquineModel<>(
                LayerDefinition.create(AbstractEquineModel.createBodyMesh(CubeDeformation.NONE), 64, 64).bakeRoot()), state);
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public AbstractHorseRenderer<?, ?, ?> getRenderer(EntityType<?> type) {
        return renderers.get(type);
    }

    /** Renders one horse: its state, the render hook and its layers, into the collector. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public EquineRenderState render(AbstractHorse horse, PoseStack poseStack, SubmitNodeCollector collector) {
        AbstractHorseRenderer renderer = renderers.get(horse.getType());
        if (renderer == null) return null;
        EquineRenderState state = renderer.createRenderState(horse);
        // A fixed light value is used here, where the game takes the entity's light from the
        // level.
        renderer.render(state, poseStack, collector, 0xF000F0);
        return state;
    }
}
