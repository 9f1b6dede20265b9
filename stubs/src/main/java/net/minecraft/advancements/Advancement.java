// Stand-in for the game's Advancement: its criteria by name (the game is not available here).
package net.minecraft.advancements;

import java.util.Map;

import net.minecraft.advancements.triggers.CriterionTrigger;

public record Advancement(Map<String, Criterion> criteria) {
    /** One criterion: its trigger and the trigger instance decoded from the criterion's conditions. */
    public record Criterion(CriterionTrigger<?> trigger, Object instance) {
    }
}
