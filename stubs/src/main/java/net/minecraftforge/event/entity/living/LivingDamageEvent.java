// Stand-in for Forge's LivingDamageEvent: the damage about to be taken (Forge is not available here).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class LivingDamageEvent extends LivingEvent {
    public static final CancellableEventBus<LivingDamageEvent> BUS = CancellableEventBus.create(LivingDamageEvent.class);

    private final DamageSource source;
    /**
     * There is no setter, so listeners cannot change the damage as Forge's setAmount allows.
     */
    private float amount;

    public LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.source = source;
        this.amount = amount;
    }

    public DamageSource getSource() { return source; }
    public float getAmount() { return amount; }
}
