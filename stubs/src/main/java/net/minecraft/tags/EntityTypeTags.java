// Stand-in for the game's EntityTypeTags; their members lie in the stand-in's data/minecraft/tags/ (the game is not available here).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    private EntityTypeTags() {}

    public static final TagKey<EntityType<?>> FALL_DAMAGE_IMMUNE = TagKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("fall_damage_immune"));
    public static final TagKey<EntityType<?>> CAN_EQUIP_SADDLE = TagKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("can_equip_saddle"));
    public static final TagKey<EntityType<?>> CAN_WEAR_HORSE_ARMOR = TagKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("can_wear_horse_armor"));
}
