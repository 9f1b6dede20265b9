// Stand-in for the game's DamageSources: makes the damage sources of each kind (the game is not available here).
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private static DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(RegistryAccess.INSTANCE.registry(DamageTypes.REGISTRY).getOrThrow(key), direct, causing);
    }

    public DamageSource generic() { return source(DamageTypes.GENERIC, null, null); }
    public DamageSource fall() { return source(DamageTypes.FALL, null, null); }
    public DamageSource inFire() { return source(DamageTypes.IN_FIRE, null, null); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE, null, null); }
    public DamageSource lava() { return source(DamageTypes.LAVA, null, null); }
    public DamageSource hotFloor() { return source(DamageTypes.HOT_FLOOR, null, null); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL, null, null); }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    /**
     * This stub always uses the plain explosion type, while the game picks the player-explosion
     * type when both entities are given.
     */
    public DamageSource explosion(Entity direct, Entity causing) {
        return source(DamageTypes.EXPLOSION, direct, causing);
    }
}
