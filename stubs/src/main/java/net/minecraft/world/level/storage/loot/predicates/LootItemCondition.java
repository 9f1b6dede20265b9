// Stand-in for the game's LootItemCondition: only named by id here; the stand-in evaluates no loot predicates (the game is not available here).
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public record LootItemCondition(Identifier id) {
    public static final Codec<Holder<LootItemCondition>> CODEC = Identifier.CODEC.xmap(
            id -> Holder.direct(new LootItemCondition(id)), holder -> holder.value().id());
}
