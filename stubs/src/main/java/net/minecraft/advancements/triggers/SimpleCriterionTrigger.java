// Stand-in for the game's SimpleCriterionTrigger: awards each of the player's criteria of this trigger whose
// instance passes the test (the game is not available here).
package net.minecraft.advancements.triggers;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {

    public interface SimpleInstance {
        /** A condition on the player; the stand-in evaluates no predicates, so a criterion with one never matches. */
        Optional<ContextAwarePredicate> player();
    }

    @SuppressWarnings("unchecked")
    protected void trigger(ServerPlayer player, Predicate<T> test) {
        for (AdvancementHolder advancement : player.getServer().getAdvancements().getAllAdvancements()) {
            for (Map.Entry<String, Advancement.Criterion> entry : advancement.value().criteria().entrySet()) {
                Advancement.Criterion criterion = entry.getValue();
                if (criterion.trigger() == this && ((T) criterion.instance()).player().isEmpty() && test.test((T) criterion.instance())) {
                    player.getAdvancements().award(advancement, entry.getKey());
                }
            }
        }
    }
}
