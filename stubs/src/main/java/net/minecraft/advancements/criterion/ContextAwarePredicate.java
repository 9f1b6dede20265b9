// Stand-in for the game's ContextAwarePredicate: a criterion's condition on the player, held as the type of each of
// its loot conditions; the stand-in evaluates none of them (the game is not available here).
package net.minecraft.advancements.criterion;

import java.util.List;

import net.minecraft.resources.Identifier;

public record ContextAwarePredicate(List<Identifier> conditionTypes) {
}
