/*
 * Advancement trigger for breeding a horse that shows a given coat gene. trigger() fetches the
 * registered instance and keeps only criteria whose configured gene equals the one just bred.
 * TriggerInstance's codec reads an optional player predicate and a required gene from advancement
 * data.
 */
package com.velnolio.strideandsire.advancement;

import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.registry.ModCriteriaTriggers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.triggers.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

public final class BredPureCoatTrigger extends SimpleCriterionTrigger<BredPureCoatTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    /**
     * This is the server-side call point; any criterion configured for a different gene fails the
     * matches test and is left untouched.
     */
    public static void trigger(final ServerPlayer player, final CoatGene gene) {
        ModCriteriaTriggers.BRED_PURE_COAT.get().trigger(player, instance -> instance.matches(gene));
    }

    public record TriggerInstance(
            Optional<ContextAwarePredicate> player,
            CoatGene gene) implements SimpleCriterionTrigger.SimpleInstance {

        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                CoatGene.CODEC.fieldOf("gene").forGetter(TriggerInstance::gene)).apply(instance, TriggerInstance::new));

        public boolean matches(final CoatGene candidate) {
            // Identity comparison is correct because CoatGene is an enum, so each gene is a single
            // constant.
            return this.gene == candidate;
        }
    }
}
