// Stand-in for the game's Mob: spawn reason, leash and steering by a riding mob; no AI (the game is not available here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity implements Leashable {
    private EntitySpawnReason spawnReason;
    private Entity leashHolder;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public EntitySpawnReason getSpawnReason() {
        return spawnReason;
    }

    void setSpawnReason(EntitySpawnReason reason) {
        this.spawnReason = reason;
    }

    @Override
    public Entity getLeashHolder() {
        return leashHolder;
    }

    @Override
    public void setLeashedTo(Entity holder) {
        this.leashHolder = holder;
    }

    @Override
    public LivingEntity getControllingPassenger() {
        return getFirstPassenger() instanceof Mob mob ? mob : null;
    }
}
