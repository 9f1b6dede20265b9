// Stand-in for the game's DamageTypes: the damage kinds the mod and the stand-in use, registered by id;
// their tags lie in the stand-in's data/minecraft/tags/damage_type/ (the game is not available here).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class DamageTypes {
    private DamageTypes() {}

    public static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("damage_type"));

    public static final ResourceKey<DamageType> GENERIC = register("generic");
    public static final ResourceKey<DamageType> FALL = register("fall");
    public static final ResourceKey<DamageType> IN_FIRE = register("in_fire");
    public static final ResourceKey<DamageType> ON_FIRE = register("on_fire");
    public static final ResourceKey<DamageType> LAVA = register("lava");
    public static final ResourceKey<DamageType> HOT_FLOOR = register("hot_floor");
    public static final ResourceKey<DamageType> EXPLOSION = register("explosion");
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack");
    public static final ResourceKey<DamageType> GENERIC_KILL = register("generic_kill");

    private static ResourceKey<DamageType> register(String name) {
        ResourceKey<DamageType> key = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name));
        RegistryAccess.INSTANCE.registry(REGISTRY).register(key, new DamageType(name));
        return key;
    }
}
