// Stand-in for Forge's LivingChangeTargetEvent: a mob picks a new target; cancel: it keeps its old one (Forge is not available here).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class LivingChangeTargetEvent extends LivingEvent {
    public static final CancellableEventBus<LivingChangeTargetEvent> BUS = CancellableEventBus.create(LivingChangeTargetEvent.class);

    public enum LivingTargetType { MOB_TARGET, BEHAVIOR_TARGET }

    private final LivingTargetType targetType;
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity newTarget, LivingTargetType targetType) {
        super(entity);
        this.newTarget = newTarget;
        this.targetType = targetType;
    }

    public LivingEntity getNewTarget() { return newTarget; }
    public LivingTargetType getTargetType() { return targetType; }
}
