// Stand-in for the game's EntityPredicate: only the codec of a criterion's player condition, a list of loot
// conditions of which each one's "condition" type is kept (the game is not available here).
package net.minecraft.advancements.criterion;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;

public final class EntityPredicate {
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC = Identifier.CODEC.fieldOf("condition").codec().listOf()
            .xmap(ContextAwarePredicate::new, ContextAwarePredicate::conditionTypes);

    private EntityPredicate() {
    }
}
