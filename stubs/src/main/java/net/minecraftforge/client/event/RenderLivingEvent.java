// Stand-in for Forge's RenderLivingEvent: a living entity is about to be rendered; cancel: it is not (Forge is not available here).
package net.minecraftforge.client.event;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.AbstractHorseRenderer;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public abstract class RenderLivingEvent<T, S, M extends EntityModel<? super S>> {
    private final S state;
    private final AbstractHorseRenderer<?, ?, ?> renderer;

    protected RenderLivingEvent(S state, AbstractHorseRenderer<?, ?, ?> renderer) {
        this.state = state;
        this.renderer = renderer;
    }

    public S getState() { return state; }

    public static class Pre<T, S, M extends EntityModel<? super S>> extends RenderLivingEvent<T, S, M> {
        @SuppressWarnings({"rawtypes", "unchecked"})
        public static final CancellableEventBus<Pre<?, ?, ?>> BUS = (CancellableEventBus) CancellableEventBus.create(Pre.class);

        public Pre(S state, AbstractHorseRenderer<?, ?, ?> renderer) {
            super(state, renderer);
        }
    }
}
