// Stand-in for the game's ShapedRecipe: a pattern of keyed ingredients, matched anywhere in the grid and
// also mirrored (the game is not available here).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

public record ShapedRecipe(String category, List<String> pattern, Map<String, Ingredient> key, ItemStackTemplate result)
        implements CraftingRecipe {
    /**
     * Nothing here checks that rows share a width or that each symbol is in the key, both of which
     * the game rejects at load; category takes any string.
     */
    public static final MapCodec<ShapedRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.optionalFieldOf("category", "misc").forGetter(ShapedRecipe::category),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(ShapedRecipe::pattern),
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).fieldOf("key").forGetter(ShapedRecipe::key),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(ShapedRecipe::result)).apply(i, ShapedRecipe::new));
    /**
     * Both directions throw, whereas the game's shaped recipe serializer has a working stream
     * codec.
     */
    public static final RecipeSerializer<ShapedRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC,
            StreamCodec.of((buf, recipe) -> { throw new IllegalStateException("Recipes are not sent"); },
                    buf -> { throw new IllegalStateException("Recipes are not sent"); }));

    @Override
    public boolean matches(CraftingInput input, Level level) {
        int minX = input.width(), minY = input.height(), maxX = -1, maxY = -1;
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                if (!input.getItem(x, y).isEmpty()) {
                    minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                }
            }
        }
        int width = pattern.get(0).length();
        if (maxX - minX + 1 != width || maxY - minY + 1 != pattern.size()) return false;
        return fits(input, minX, minY, false) || fits(input, minX, minY, true);
    }

    private boolean fits(CraftingInput input, int left, int top, boolean mirrored) {
        int width = pattern.get(0).length();
        for (int y = 0; y < pattern.size(); y++) {
            for (int x = 0; x < width; x++) {
                char symbol = pattern.get(y).charAt(mirrored ? width - 1 - x : x);
                ItemStack stack = input.getItem(left + x, top + y);
                if (symbol == ' ' ? !stack.isEmpty() : !key.get(String.valueOf(symbol)).test(stack)) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.create();
    }

    @Override
    public RecipeSerializer<ShapedRecipe> getSerializer() {
        return SERIALIZER;
    }

    @Override
    public List<RecipeDisplay> display() {
        return List.of(new SlotDisplayRecipe(new SlotDisplay.ItemStackSlotDisplay(result)));
    }

    /** How the recipe book shows a crafting recipe: its result. */
    public record SlotDisplayRecipe(SlotDisplay result) implements RecipeDisplay {
    }
}
