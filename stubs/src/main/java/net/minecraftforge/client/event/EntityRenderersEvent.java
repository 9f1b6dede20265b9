// Stand-in for Forge's EntityRenderersEvent: model layers are defined, then layers are added to the renderers (Forge is not available here).
package net.minecraftforge.client.event;

import java.util.function.Supplier;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.AbstractHorseRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class EntityRenderersEvent {
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        public static final EventBus<RegisterLayerDefinitions> BUS = EventBus.create(RegisterLayerDefinitions.class);

        private final EntityModelSet models;

        public RegisterLayerDefinitions(EntityModelSet models) {
            this.models = models;
        }

        public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
            models.register(location, definition);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        public static final EventBus<AddLayers> BUS = EventBus.create(AddLayers.class);

        private final EntityRenderDispatcher dispatcher;

        public AddLayers(EntityRenderDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        /**
         * Typed as a horse renderer here, unlike Forge, whose version returns whatever entity
         * renderer type the caller asks for.
         */
        public AbstractHorseRenderer<?, ?, ?> getEntityRenderer(EntityType<?> type) {
            return dispatcher.getRenderer(type);
        }

        public EntityModelSet getEntityModels() {
            return dispatcher.getEntityModels();
        }
    }
}
