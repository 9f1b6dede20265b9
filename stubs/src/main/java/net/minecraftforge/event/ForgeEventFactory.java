// Stand-in for Forge's ForgeEventFactory: the spawn hook the game calls where mobs spawn (Forge is not available here).
package net.minecraftforge.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

public final class ForgeEventFactory {
    private ForgeEventFactory() {}

    /** MobSpawnEvent.FinalizeSpawn, then, unless it was cancelled, the mob's own spawn setup. */
    public static SpawnGroupData onFinalizeSpawn(Mob mob, ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason,
                                                 SpawnGroupData data) {
        if (MobSpawnEvent.FinalizeSpawn.BUS.post(new MobSpawnEvent.FinalizeSpawn(mob, level, reason))) return data;
        return mob.finalizeSpawn(level, difficulty, reason, data);
    }
}
