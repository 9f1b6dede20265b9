// Stand-in for the game's RegistryAccess: the one set of registries of this single-process game (the game is not available here).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.minecraft.world.item.enchantment.Enchantment;

public final class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    private final Map<Identifier, Registry<?>> registries = new LinkedHashMap<>();

    private RegistryAccess() {
        registry(Registries.ENCHANTMENT).loadWith(Enchantment::load);
        Registry<RecipeSerializer<?>> serializers = registry(Registries.RECIPE_SERIALIZER);
        serializers.register(ResourceKey.create(Registries.RECIPE_SERIALIZER, Identifier.withDefaultNamespace("crafting_shaped")), ShapedRecipe.SERIALIZER);
        serializers.register(ResourceKey.create(Registries.RECIPE_SERIALIZER, Identifier.withDefaultNamespace("smithing_transform")), SmithingTransformRecipe.SERIALIZER);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Registry<T> registry(ResourceKey<? extends Registry<? extends T>> key) {
        // Any unknown key gets a new empty registry, so lookup is never empty and lookupOrThrow
        // never throws in this stub, unlike the game, where a missing registry gives empty or
        // throws.
        return (Registry<T>) registries.computeIfAbsent(key.location(), id -> new Registry<>((ResourceKey<Registry<T>>) key));
    }

    @Override
    public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return Optional.of(registry(registryKey));
    }

    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return registry(registryKey);
    }
}
