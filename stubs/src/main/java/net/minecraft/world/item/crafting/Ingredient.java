// Stand-in for the game's Ingredient: a set of items named by id, list or #tag, as in recipe files (the game is not available here).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;

public record Ingredient(List<String> entries) implements Predicate<ItemStack> {
    private static final Codec<String> ENTRY = Codec.STRING.comapFlatMap(entry -> {
        boolean tag = entry.startsWith("#");
        Identifier id = Identifier.parse(tag ? entry.substring(1) : entry);
        return tag || RegistryAccess.INSTANCE.registry(Registries.ITEM).containsKey(id)
                ? DataResult.success(entry) : DataResult.error(() -> "Unknown item: " + id);
    }, entry -> entry);

    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(com.mojang.serialization.DynamicOps<T> ops, Ingredient value) {
            return value.entries.size() == 1 ? ENTRY.encodeStart(ops, value.entries.get(0)) : ENTRY.listOf().encodeStart(ops, value.entries);
        }

        @Override
        public <T> DataResult<Ingredient> parse(com.mojang.serialization.DynamicOps<T> ops, T input) {
            DataResult<String> single = ENTRY.parse(ops, input);
            if (single.isSuccess()) return single.map(e -> new Ingredient(List.of(e)));
            // An empty list parses here to an ingredient that matches nothing, and air passes as a
            // known item. The game rejects both empty ingredients and air.
            return ops.getStream(input).isSuccess() ? ENTRY.listOf().parse(ops, input).map(Ingredient::new)
                    : single.map(e -> new Ingredient(List.of(e)));
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC =
            ByteBufCodecs.<RegistryFriendlyByteBuf, String>list(ByteBufCodecs.STRING_UTF8).map(Ingredient::new, Ingredient::entries);
    public static final StreamCodec<RegistryFriendlyByteBuf, Optional<Ingredient>> OPTIONAL_CONTENTS_STREAM_CODEC =
            ByteBufCodecs.optional(CONTENTS_STREAM_CODEC);

    @Override
    public boolean test(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return RegistryAccess.INSTANCE.registry(Registries.ITEM).matchesAny(entries, stack.getItem().getId().location());
    }

    public static boolean testOptionalIngredient(Optional<Ingredient> ingredient, ItemStack stack) {
        return ingredient.map(i -> i.test(stack)).orElse(stack.isEmpty());
    }

    public SlotDisplay display() {
        return new SlotDisplay.IngredientSlotDisplay(this);
    }

    public static SlotDisplay optionalIngredientToDisplay(Optional<Ingredient> ingredient) {
        return ingredient.map(Ingredient::display).orElse(SlotDisplay.Empty.INSTANCE);
    }
}
