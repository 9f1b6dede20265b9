/*
 * Checks which animals carry the mod's four stored values (horseshoe, saddlebag, a lineage trait
 * and coat genetics) and that they survive saving and reloading an entity. stored sets all four on
 * a newly created animal and reads each one back. The result is a list of booleans in that fixed
 * order. A horse keeps all four; donkeys, mules, skeleton and zombie horses keep all but the coat;
 * camels and llamas keep none.
 */
package com.velnolio.strideandsire.attachment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.enchantment.HorseshoeEnchantments;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.genetics.Zygosity;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.Test;

class HorseEquipmentStorageTest {
    /**
     * One shared coat value, albino in the homozygous recessive form with albino also passed as
     * the second argument. Reads are compared to it with equals.
     */
    private static final HorseCoatGeneticsAttachment ALBINO = HorseCoatGeneticsAttachment.EMPTY.withGenes(
            Map.of(CoatGene.ALBINO, Zygosity.HOMOZYGOUS_RECESSIVE), CoatGene.ALBINO);

    /** Writes every kind of storage and reports which kinds read back. */
    private static List<Boolean> stored(EntityType<? extends AbstractHorse> type) {
        // The animal is created but never added to the level, because storage is read and written
        // on the entity alone.
        AbstractHorse horse = type.create(TestGame.level(), EntitySpawnReason.SPAWN_ITEM_USE);
        HorseshoeAccess.set(horse, new ItemStack(ModItems.IRON_HORSESHOE.get()));
        SaddlebagAccess.set(horse, new ItemStack(ModItems.LEATHER_SADDLEBAG.get()));
        HorseGeneticsAccess.set(horse, LineageTrait.DRAFT, TraitState.LATENT);
        HorseCoatGeneticsAccess.set(horse, ALBINO);
        // A kind counts as stored only if it reads back: a non-empty stack for each item, LATENT
        // for the trait, and a value equal to ALBINO for the coat. An animal without that storage
        // fails the check.
        return List.of(!HorseshoeAccess.get(horse).isEmpty(), !SaddlebagAccess.get(horse).isEmpty(),
                HorseGeneticsAccess.getState(horse, LineageTrait.DRAFT) == TraitState.LATENT,
                HorseCoatGeneticsAccess.get(horse).equals(ALBINO));
    }

    @Test
    void storageLivesOnTheRightAnimals() {
        // Starts the fixture so the level exists before any entity is created.
        TestGame.server();
        assertEquals(List.of(true, true, true, true), stored(EntityTypes.HORSE));
        for (EntityType<? extends AbstractHorse> type : List.of(EntityTypes.DONKEY, EntityTypes.MULE,
                EntityTypes.SKELETON_HORSE, EntityTypes.ZOMBIE_HORSE)) {
            // The type's name is the failure message, so a mismatch shows which animal broke.
            assertEquals(List.of(true, true, true, false), stored(type), type.toString());
        }
        assertEquals(List.of(false, false, false, false), stored(EntityTypes.CAMEL));
        assertEquals(List.of(false, false, false, false), stored(EntityTypes.LLAMA));
    }

    @Test
    void equipmentAndGeneticsSurviveSaveAndLoad() {
        ServerLevel level = TestGame.level();
        Horse horse = EntityTypes.HORSE.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        ItemStack shoe = new ItemStack(ModItems.GOLD_HORSESHOE.get());
        // A damage value of 37 and an enchantment make the round trip prove that item components
        // are kept, not only the item type.
        shoe.setDamageValue(37);
        shoe.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(HorseshoeEnchantments.FEATHER_STEP), 1);
        HorseshoeAccess.set(horse, shoe);
        ItemStack bag = new ItemStack(ModItems.DIAMOND_SADDLEBAG.get());
        SaddlebagItem.setContents(bag, List.of(new ItemStack(Items.DIAMOND, 4)));
        SaddlebagAccess.set(horse, bag);
        HorseGeneticsAccess.set(horse, LineageTrait.FEARLESS, TraitState.MANIFEST);
        HorseCoatGeneticsAccess.set(horse, ALBINO);

        // Registry access is given to both the writer and the reader so the enchantment reference
        // can be written to the tag and resolved again.
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        horse.saveWithoutId(output);
        CompoundTag tag = output.buildResult();
        // The reload goes into a brand-new horse created for loading, so every value read
        // afterwards came from the tag.
        Horse loaded = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));

        // ItemStack.matches compares item, count and components, which covers the enchantment;
        // damage is checked again on its own below.
        assertTrue(ItemStack.matches(shoe, HorseshoeAccess.get(loaded)));
        assertEquals(37, HorseshoeAccess.get(loaded).getDamageValue());
        assertTrue(SaddlebagItem.getContents(SaddlebagAccess.get(loaded)).get(0).is(Items.DIAMOND));
        assertEquals(TraitState.MANIFEST, HorseGeneticsAccess.getState(loaded, LineageTrait.FEARLESS));
        assertEquals(ALBINO, HorseCoatGeneticsAccess.get(loaded));
    }
}
