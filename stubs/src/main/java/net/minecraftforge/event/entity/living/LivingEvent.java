// Stand-in for Forge's LivingEvent: an event about a living entity (Forge is not available here).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public abstract class LivingEvent extends EntityEvent {
    protected LivingEvent(LivingEntity entity) {
        super(entity);
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) super.getEntity();
    }

    /** A living entity ticks; cancelling skips its tick. */
    public static class LivingTickEvent extends LivingEvent {
        public static final CancellableEventBus<LivingTickEvent> BUS = CancellableEventBus.create(LivingTickEvent.class);

        public LivingTickEvent(LivingEntity entity) {
            super(entity);
        }
    }
}
