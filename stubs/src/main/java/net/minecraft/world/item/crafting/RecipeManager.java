// Stand-in for the game's RecipeManager: every data/<ns>/recipe/*.json on the classpath, decoded by the
// serializer its "type" names in the recipe serializer registry (the game is not available here).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private List<RecipeHolder<?>> recipes;

    /**
     * Recipes load once, from the classpath on first use, and never reload, unlike the game, which
     * reloads them with its data packs.
     */
    private synchronized List<RecipeHolder<?>> recipes() {
        if (recipes == null) {
            List<RecipeHolder<?>> loaded = new ArrayList<>();
            ResourceManager.listJson("data", "recipe").forEach((id, json) -> loaded.add(decode(id, json)));
            recipes = List.copyOf(loaded);
        }
        return recipes;
    }

    private static RecipeHolder<?> decode(Identifier id, JsonElement json) {
        Identifier type = Identifier.parse(json.getAsJsonObject().get("type").getAsString());
        RecipeSerializer<?> serializer = RegistryAccess.INSTANCE.registry(Registries.RECIPE_SERIALIZER).getValue(type);
        // An unknown type or bad JSON throws here, where the game logs that recipe and skips it.
        if (serializer == null) throw new IllegalStateException("Recipe " + id + " has unknown type " + type);
        Recipe<?> recipe = serializer.codec().codec().parse(JsonOps.INSTANCE, json)
                .getOrThrow(error -> new IllegalStateException("Recipe " + id + ": " + error));
        return new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), recipe);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes();
    }

    /** The first recipe of the type that matches the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes()) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
