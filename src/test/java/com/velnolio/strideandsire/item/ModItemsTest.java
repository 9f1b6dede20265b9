/*
 * Checks the mod's item registry. It covers ten items under the strideandsire namespace, five
 * horseshoes then five saddlebags, each with its material's durability, enchantability, stack size
 * and damage resistance. The Tools and Utilities creative tab must list them in exactly NAMES
 * order. It also checks how breeding foods map to a diet.
 */
package com.velnolio.strideandsire.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.item.genetics.BreedingDietItem;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeItem;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.genetics.GeneticAttribute;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModItemsTest {
    /**
     * Order matters: the first five are read as horseshoes, the last five as saddlebags, and the
     * whole list must equal the creative tab listing.
     */
    private static final List<String> NAMES = List.of("copper_horseshoe", "iron_horseshoe", "diamond_horseshoe",
            "gold_horseshoe", "netherite_horseshoe", "leather_saddlebag", "iron_saddlebag", "diamond_saddlebag",
            "gold_saddlebag", "netherite_saddlebag");

    @BeforeAll
    static void load() {
        // The server is started before any test reads the item registry.
        TestGame.server();
    }

    private static Item item(String name) {
        return RegistryAccess.INSTANCE.registry(Registries.ITEM).getValue(Identifier.fromNamespaceAndPath("strideandsire", name));
    }

    @Test
    void tenItemsAreRegisteredWithTheirMaterialsAndListedInToolsAndUtilities() {
        // Parallel to the first five NAMES, so copper is 100 and 8, iron 200 and 9, diamond 300
        // and 10, gold 80 and 25, and netherite 400 and 15.
        int[] durability = {100, 200, 300, 80, 400};
        int[] enchantability = {8, 9, 10, 25, 15};
        for (int i = 0; i < 5; i++) {
            ItemStack shoe = new ItemStack(item(NAMES.get(i)));
            assertTrue(shoe.getItem() instanceof HorseshoeItem, NAMES.get(i));
            assertEquals(durability[i], shoe.getMaxDamage());
            assertEquals(enchantability[i], shoe.get(DataComponents.ENCHANTABLE).value());
            assertEquals(1, shoe.getMaxStackSize());
            // Only the netherite shoe, at index 4, resists damage.
            assertEquals(i == 4, shoe.has(DataComponents.DAMAGE_RESISTANT));
        }
        for (int i = 5; i < 10; i++) {
            ItemStack bag = new ItemStack(item(NAMES.get(i)));
            assertTrue(bag.getItem() instanceof SaddlebagItem, NAMES.get(i));
            assertEquals(1, bag.getMaxStackSize());
            // A new bag must carry an empty container component and take no durability damage.
            assertEquals(ItemContainerContents.EMPTY, bag.get(DataComponents.CONTAINER));
            assertFalse(bag.isDamageableItem());
            // Only the netherite bag, at index 9, resists damage.
            assertEquals(i == 9, bag.has(DataComponents.DAMAGE_RESISTANT));
        }
        // The tab's display items, mapped to id paths, must equal NAMES exactly, so the tab holds
        // these ten and nothing else, in that order.
        List<String> listed = CreativeModeTabs.getTab(CreativeModeTabs.TOOLS_AND_UTILITIES).getDisplayItems().stream()
                .map(stack -> stack.getItem().getId().location().getPath()).toList();
        assertEquals(NAMES, listed);
    }

    @Test
    void breedingDietIsReadFromTheFood() {
        // Golden carrot favours speed and golden apple favours health, while the melon slice maps
        // to its own constant.
        assertEquals(GeneticAttribute.SPEED, BreedingDietItem.fromStack(new ItemStack(Items.GOLDEN_CARROT)).favoredGeneticAttribute());
        assertEquals(GeneticAttribute.HEALTH, BreedingDietItem.fromStack(new ItemStack(Items.GOLDEN_APPLE)).favoredGeneticAttribute());
        assertEquals(BreedingDietItem.GLISTERING_MELON, BreedingDietItem.fromStack(new ItemStack(Items.GLISTERING_MELON_SLICE)));
        // A food with no diet and an empty stack both map to NONE.
        assertEquals(BreedingDietItem.NONE, BreedingDietItem.fromStack(new ItemStack(Items.APPLE)));
        assertEquals(BreedingDietItem.NONE, BreedingDietItem.fromStack(ItemStack.EMPTY));
    }
}
