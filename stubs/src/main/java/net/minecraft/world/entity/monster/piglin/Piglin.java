// Stand-in for the game's Piglin: a mob with a brain of memories; its behaviour-driven target changes post
// LivingChangeTargetEvent (the game is not available here).
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Piglin extends Mob {
    private final Brain<Piglin> brain = new Brain<>();
    public Piglin(EntityType<? extends Piglin> type, Level level) {
        super(type, level);
    }

    public Brain<Piglin> getBrain() {
        return brain;
    }

    /** A target chosen by the piglin's behaviour; a cancelled event keeps the old target. */
    public boolean setBehaviorTarget(LivingEntity newTarget) {
        return changeTarget(newTarget, LivingChangeTargetEvent.LivingTargetType.BEHAVIOR_TARGET);
    }
}
