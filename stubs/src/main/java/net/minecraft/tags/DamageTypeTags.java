// Stand-in for the game's DamageTypeTags (the game is not available here).
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    public static final TagKey<DamageType> IS_FIRE = TagKey.create(DamageTypes.REGISTRY, Identifier.withDefaultNamespace("is_fire"));
    public static final TagKey<DamageType> IS_EXPLOSION = TagKey.create(DamageTypes.REGISTRY, Identifier.withDefaultNamespace("is_explosion"));
}
