// Stand-in for Forge's MobSpawnEvent (Forge is not available here).
package net.minecraftforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public abstract class MobSpawnEvent extends LivingEvent {
    private final ServerLevel level;

    protected MobSpawnEvent(Mob mob, ServerLevel level) {
        super(mob);
        this.level = level;
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    /** A mob is finalized at spawn; cancel: its own spawn setup is skipped. */
    public static class FinalizeSpawn extends MobSpawnEvent {
        public static final CancellableEventBus<FinalizeSpawn> BUS = CancellableEventBus.create(FinalizeSpawn.class);

        private final EntitySpawnReason spawnReason;

        public FinalizeSpawn(Mob mob, ServerLevel level, EntitySpawnReason spawnReason) {
            super(mob, level);
            this.spawnReason = spawnReason;
        }

        public EntitySpawnReason getSpawnReason() {
            return spawnReason;
        }
    }
}
