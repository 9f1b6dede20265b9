// Stand-in for the game's Enchantment: the parts of an enchantment definition the mod reads, taken from
// data/<ns>/enchantment/*.json on the classpath (the game is not available here).
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;

public record Enchantment(Component description, List<String> supportedItems, List<String> primaryItems, int maxLevel,
                          List<String> exclusiveSet, Map<Identifier, Double> effects) {

    /** Fills the enchantment registry from every data/<ns>/enchantment/*.json on the classpath. */
    public static void load(Registry<Enchantment> registry) {
        ResourceManager.listJson("data", "enchantment").forEach((id, json) -> {
            JsonObject object = json.getAsJsonObject();
            Map<Identifier, Double> effects = new HashMap<>();
            // Each effect becomes one number: a numeric value as given, any other value as 1.0,
            // where the game decodes each effect into its typed component.
            if (object.has("effects")) {
                object.getAsJsonObject("effects").entrySet().forEach(e -> effects.put(Identifier.parse(e.getKey()),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsDouble() : 1.0D));
            }
            JsonElement description = object.get("description");
            // An object description is read only by its translate key, while the game's component
            // codec takes other text forms too; max_level defaults to 1 here where the game
            // requires it, and weight, costs and slots are not read.
            registry.register(ResourceKey.create(Registries.ENCHANTMENT, id), new Enchantment(
                    description.isJsonObject() ? Component.translatable(description.getAsJsonObject().get("translate").getAsString())
                            : Component.literal(description.getAsString()),
                    entries(object.get("supported_items")),
                    object.has("primary_items") ? entries(object.get("primary_items")) : entries(object.get("supported_items")),
                    object.has("max_level") ? object.get("max_level").getAsInt() : 1,
                    object.has("exclusive_set") ? entries(object.get("exclusive_set")) : List.of(),
                    Map.copyOf(effects)));
        });
    }

    private static List<String> entries(JsonElement json) {
        List<String> list = new ArrayList<>();
        if (json == null) return list;
        if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(e -> list.add(e.getAsString()));
        } else {
            list.add(json.getAsString());
        }
        return List.copyOf(list);
    }

    private static boolean matchesItem(List<String> entries, ItemStack stack) {
        return !stack.isEmpty() && RegistryAccess.INSTANCE.registry(Registries.ITEM).matchesAny(entries, stack.getItem().getId().location());
    }

    public boolean canEnchant(ItemStack stack) {
        return matchesItem(supportedItems, stack);
    }

    public boolean isPrimaryItem(ItemStack stack) {
        return matchesItem(primaryItems, stack);
    }

    /** Two different enchantments are compatible unless either one's exclusive set names the other. */
    public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
        return !first.equals(second) && !excludes(first, second) && !excludes(second, first);
    }

    private static boolean excludes(Holder<Enchantment> holder, Holder<Enchantment> other) {
        return other.unwrapKey().map(key -> RegistryAccess.INSTANCE.registry(Registries.ENCHANTMENT)
                .matchesAny(holder.value().exclusiveSet, key.location())).orElse(false);
    }
}
