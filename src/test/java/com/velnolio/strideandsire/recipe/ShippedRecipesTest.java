/*
 * Checks the recipes the mod ships: how many the server holds straight after it starts, the
 * crafting shapes for horseshoes and saddlebags, and the smithing upgrade of a saddlebag to
 * netherite. grid builds crafting inputs from text patterns, and craft runs them against the test
 * level's recipe lookup, giving the result item or empty when no recipe matches.
 */
package com.velnolio.strideandsire.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.registry.ModItems;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipeInput;

import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;

class ShippedRecipesTest {
    @Test
    void theServerHoldsTheShippedRecipesStraightAfterTheStart() throws Exception {
        // A class loader of its own: nothing in this JVM has named the game's items in it before the start.
        URL[] classpath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator)).map(path -> {
            try {
                return Path.of(path).toUri().toURL();
            } catch (MalformedURLException e) {
                // A classpath entry that cannot become a URL stops the test; it is wrapped because
                // the lambda cannot throw a checked exception.
                throw new IllegalStateException(e);
            }
        }).toArray(URL[]::new);
        // The parent is the platform loader, not the application loader, so this loader loads the
        // game and mod classes again from the classpath; try-with-resources closes it at the end.
        try (URLClassLoader fresh = new URLClassLoader(classpath, ClassLoader.getPlatformClassLoader())) {
            // Every call goes through reflection because classes from this loader are distinct
            // from the ones the test was compiled against, so casting to them would fail; loadMods
            // is static, hence the null receiver.
            fresh.loadClass(ModLoader.class.getName()).getMethod("loadMods").invoke(null);
            Object server = fresh.loadClass(MinecraftServer.class.getName()).getConstructor().newInstance();
            Object recipes = server.getClass().getMethod("getRecipeManager").invoke(server);
            // The new server must already hold exactly ten recipes, with no further step taken.
            assertEquals(10, ((Collection<?>) recipes.getClass().getMethod("getRecipes").invoke(recipes)).size());
        }
    }

    /** A 3 by 3 grid from a pattern: a letter's item where it stands, nothing at a space. */
    private static CraftingInput grid(Map<Character, Item> key, String... rows) {
        List<ItemStack> items = new ArrayList<>();
        for (String row : rows) {
            // There must be three rows of three characters each, since CraftingInput.of is given a
            // 3 by 3 size.
            for (char c : row.toCharArray()) items.add(c == ' ' ? ItemStack.EMPTY : new ItemStack(key.get(c)));
        }
        return CraftingInput.of(3, 3, items);
    }

    private static Optional<Item> craft(CraftingInput input) {
        ServerLevel level = TestGame.level();
        // getRecipeFor gives an empty Optional when nothing matches; otherwise the recipe is
        // assembled and only its item is kept, so counts and components are not compared.
        return level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level).map(h -> h.value().assemble(input).getItem());
    }

    @Test
    void horseshoesAndSaddlebagsCraftFromTheirShapesAndNetheriteOnlyBySmithing() {
        Map<Item, Item> shoes = Map.of(Items.COPPER_INGOT, ModItems.COPPER_HORSESHOE.get(), Items.IRON_INGOT, ModItems.IRON_HORSESHOE.get(),
                Items.DIAMOND, ModItems.DIAMOND_HORSESHOE.get(), Items.GOLD_INGOT, ModItems.GOLD_HORSESHOE.get());
        // All four metals use one shape: two side columns of two and a single ingot in the bottom
        // middle.
        shoes.forEach((ingot, shoe) -> assertEquals(Optional.of(shoe), craft(grid(Map.of('X', ingot), "X X", "X X", " X "))));
        // Netherite in the same shape crafts nothing, so netherite shoes come only from smithing.
        assertTrue(craft(grid(Map.of('X', Items.NETHERITE_INGOT), "X X", "X X", " X ")).isEmpty());
        // An extra ingot in each bottom corner makes the grid match no recipe.
        assertTrue(craft(grid(Map.of('X', Items.IRON_INGOT), "X X", "X X", "XXX")).isEmpty());

        assertEquals(Optional.of(ModItems.LEATHER_SADDLEBAG.get()), craft(grid(Map.of('L', Items.LEATHER), "L L", "L L", "LLL")));
        // Gold ingots in the two top corners in place of leather make the gold bag; netherite
        // there makes nothing.
        assertEquals(Optional.of(ModItems.GOLD_SADDLEBAG.get()),
                craft(grid(Map.of('L', Items.LEATHER, 'T', Items.GOLD_INGOT), "T T", "L L", "LLL")));
        assertTrue(craft(grid(Map.of('L', Items.LEATHER, 'T', Items.NETHERITE_INGOT), "T T", "L L", "LLL")).isEmpty());

        ServerLevel level = TestGame.level();
        ItemStack bag = new ItemStack(ModItems.DIAMOND_SADDLEBAG.get());
        SaddlebagItem.setContents(bag, List.of(new ItemStack(Items.APPLE)));
        SmithingRecipeInput input = new SmithingRecipeInput(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), bag,
                new ItemStack(Items.NETHERITE_INGOT));
        // orElseThrow fails the test if no smithing recipe matches the diamond bag; the apple put
        // in beforehand shows whether the contents carry over.
        ItemStack upgraded = level.recipeAccess().getRecipeFor(RecipeType.SMITHING, input, level).orElseThrow().value().assemble(input);
        assertTrue(upgraded.is(ModItems.NETHERITE_SADDLEBAG.get()));
        assertTrue(SaddlebagItem.getContents(upgraded).get(0).is(Items.APPLE), "the upgrade keeps the contents");
        // An iron bag has no netherite upgrade, so no smithing recipe matches it.
        assertFalse(level.recipeAccess().getRecipeFor(RecipeType.SMITHING, new SmithingRecipeInput(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                new ItemStack(ModItems.IRON_SADDLEBAG.get()), new ItemStack(Items.NETHERITE_INGOT)), level).isPresent());
    }
}
