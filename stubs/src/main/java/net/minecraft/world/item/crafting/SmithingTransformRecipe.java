// Stand-in for the game's SmithingTransformRecipe: template, base and addition make the result, which keeps the base's components (the game is not available here).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;

public record SmithingTransformRecipe(Optional<Ingredient> template, Ingredient base, Optional<Ingredient> addition,
                                      ItemStackTemplate result) implements SmithingRecipe {
    public static final MapCodec<SmithingTransformRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC.optionalFieldOf("template").forGetter(SmithingTransformRecipe::template),
            Ingredient.CODEC.fieldOf("base").forGetter(SmithingTransformRecipe::base),
            Ingredient.CODEC.optionalFieldOf("addition").forGetter(SmithingTransformRecipe::addition),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(SmithingTransformRecipe::result)).apply(i, SmithingTransformRecipe::new));
    /**
     * Both directions throw, whereas the game's smithing transform serializer has a working stream
     * codec.
     */
    public static final RecipeSerializer<SmithingTransformRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC,
            StreamCodec.of((buf, recipe) -> { throw new IllegalStateException("Recipes are not sent"); },
                    buf -> { throw new IllegalStateException("Recipes are not sent"); }));

    @Override public Optional<Ingredient> templateIngredient() { return template; }
    @Override public Ingredient baseIngredient() { return base; }
    @Override public Optional<Ingredient> additionIngredient() { return addition; }

    @Override
    public ItemStack assemble(SmithingRecipeInput input) {
        return TransmuteRecipe.createWithOriginalComponents(result, input.base());
    }

    @Override
    public RecipeSerializer<SmithingTransformRecipe> getSerializer() {
        return SERIALIZER;
    }

    @Override
    public List<RecipeDisplay> display() {
        return List.of(new SmithingRecipeDisplay(Ingredient.optionalIngredientToDisplay(template), base.display(),
                Ingredient.optionalIngredientToDisplay(addition), new SlotDisplay.ItemStackSlotDisplay(result),
                new SlotDisplay.ItemSlotDisplay(Items.SMITHING_TABLE)));
    }
}
