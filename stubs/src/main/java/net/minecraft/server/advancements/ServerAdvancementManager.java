// Stand-in for the game's ServerAdvancementManager: reads data/<ns>/advancement/*.json from the classpath,
// decoding each criterion's conditions with its registered trigger's codec (the game is not available here).
package net.minecraft.server.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {
    private Map<Identifier, AdvancementHolder> advancements;

    private synchronized Map<Identifier, AdvancementHolder> advancements() {
        if (advancements == null) {
            Map<Identifier, AdvancementHolder> loaded = new LinkedHashMap<>();
            ResourceManager.listJson("data", "advancement").forEach((id, json) -> {
                Map<String, Advancement.Criterion> criteria = new LinkedHashMap<>();
                // Only criteria are read here, not display, parent, rewards or requirements. A bad
                // criterion throws and stops all loading, while the game logs it and skips that
                // advancement.
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().getAsJsonObject("criteria").entrySet()) {
                    JsonObject criterion = entry.getValue().getAsJsonObject();
                    Identifier triggerId = Identifier.parse(criterion.get("trigger").getAsString());
                    CriterionTrigger<?> trigger = RegistryAccess.INSTANCE.registry(Registries.TRIGGER_TYPE).getValue(triggerId);
                    if (trigger == null) throw new IllegalStateException("Unknown trigger " + triggerId + " in advancement " + id);
                    JsonElement conditions = criterion.has("conditions") ? criterion.get("conditions") : new JsonObject();
                    Object instance = trigger.codec().parse(JsonOps.INSTANCE, conditions)
                            .getOrThrow(error -> new IllegalStateException("Advancement " + id + ": " + error));
                    criteria.put(entry.getKey(), new Advancement.Criterion(trigger, instance));
                }
                loaded.put(id, new AdvancementHolder(id, new Advancement(Map.copyOf(criteria))));
            });
            advancements = loaded;
        }
        return advancements;
    }

    public AdvancementHolder get(Identifier id) {
        return advancements().get(id);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return advancements().values();
    }
}
