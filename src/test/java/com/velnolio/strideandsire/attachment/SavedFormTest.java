/*
 * Round-trips each attachment value through three paths. The first is HorseEquipmentStorage's
 * serializeNBT and deserializeNBT. The second is the value's Codec over NBT with registry context.
 * The third is its stream codec over one shared byte buffer. A separate test feeds storage a tag
 * of the wrong shape and expects the exact empty instance back. storage builds a bare storage for
 * any codec, so each attachment type goes through the same save code.
 */
package com.velnolio.strideandsire.attachment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.enchantment.HorseshoeEnchantments;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.genetics.Zygosity;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.registry.ModItems;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.Capability;

import org.junit.jupiter.api.Test;

class SavedFormTest {
    /**
     * Starts the server first so the enchantment registry is filled before FEATHER_STEP is looked
     * up. Damage 42 and the enchantment give the shoe components that a lossy round trip would
     * drop.
     */
    private static ItemStack enchantedShoe() {
        TestGame.server();
        ItemStack shoe = new ItemStack(ModItems.DIAMOND_HORSESHOE.get());
        shoe.setDamageValue(42);
        shoe.enchant(RegistryAccess.INSTANCE.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(HorseshoeEnchantments.FEATHER_STEP), 1);
        return shoe;
    }

    /**
     * The anonymous subclass only supplies capability, returning null. The tests here call
     * setValue, value, serializeNBT and deserializeNBT, and never ask for the capability.
     */
    private static <A> HorseEquipmentStorage<A> storage(com.mojang.serialization.Codec<A> codec, A empty) {
        return new HorseEquipmentStorage<>(codec, empty) {
            @Override
            protected Capability<?> capability() {
                return null;
            }
        };
    }

    @Test
    void attachmentsRoundTripThroughNbtAndTheNetwork() {
        ItemStack shoe = enchantedShoe();
        ItemStack bag = new ItemStack(ModItems.LEATHER_SADDLEBAG.get());
        // The first slot is left empty and five apples go second. Reading back the apple at index
        // 1 then shows empty slots keep their positions.
        SaddlebagItem.setContents(bag, List.of(ItemStack.EMPTY, new ItemStack(Items.APPLE, 5)));
        HorseGeneticsAttachment genetics = HorseGeneticsAttachment.EMPTY.with(LineageTrait.DRAFT, TraitState.MANIFEST);
        // Two genes with different zygosities, plus albino as the second argument, so the equality
        // check covers a map of more than one entry.
        HorseCoatGeneticsAttachment coat = HorseCoatGeneticsAttachment.EMPTY.withGenes(
                Map.of(CoatGene.ALBINO, Zygosity.HOMOZYGOUS_RECESSIVE, CoatGene.OBSIDIAN, Zygosity.HETEROZYGOUS), CoatGene.ALBINO);

        HorseEquipmentStorage<HorseshoeAttachment> shoes = storage(HorseshoeAttachment.CODEC, HorseshoeAttachment.EMPTY);
        shoes.setValue(HorseshoeAttachment.of(shoe));
        HorseEquipmentStorage<HorseshoeAttachment> loadedShoes = storage(HorseshoeAttachment.CODEC, HorseshoeAttachment.EMPTY);
        // Two separate storages are used, so the value can only reach loadedShoes through the
        // serialized tag.
        loadedShoes.deserializeNBT(RegistryAccess.INSTANCE, shoes.serializeNBT(RegistryAccess.INSTANCE));
        assertTrue(ItemStack.matches(shoe, loadedShoes.value().stack()));

        // The ops carry registry context, which the enchanted shoe needs to be encoded and parsed
        // over NBT.
        var ops = RegistryAccess.INSTANCE.createSerializationContext(NbtOps.INSTANCE);
        SaddlebagAttachment bagBack = SaddlebagAttachment.CODEC.parse(ops, SaddlebagAttachment.CODEC.encodeStart(ops, SaddlebagAttachment.of(bag)).getOrThrow()).getOrThrow();
        assertTrue(SaddlebagItem.getContents(bagBack.stack()).get(1).is(Items.APPLE));
        assertEquals(genetics, HorseGeneticsAttachment.CODEC.parse(ops, HorseGeneticsAttachment.CODEC.encodeStart(ops, genetics).getOrThrow()).getOrThrow());
        assertEquals(coat, HorseCoatGeneticsAttachment.CODEC.parse(ops, HorseCoatGeneticsAttachment.CODEC.encodeStart(ops, coat).getOrThrow()).getOrThrow());

        // All three values share one buffer. Decoding must follow the encode order (shoe,
        // genetics, coat), because each decode reads exactly the bytes its encode wrote, from the
        // current read position.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.INSTANCE);
        HorseshoeAttachment.STREAM_CODEC.encode(buf, HorseshoeAttachment.of(shoe));
        HorseGeneticsAttachment.STREAM_CODEC.encode(buf, genetics);
        HorseCoatGeneticsAttachment.STREAM_CODEC.encode(buf, coat);
        assertTrue(ItemStack.matches(shoe, HorseshoeAttachment.STREAM_CODEC.decode(buf).stack()));
        assertEquals(genetics, HorseGeneticsAttachment.STREAM_CODEC.decode(buf));
        assertEquals(coat, HorseCoatGeneticsAttachment.STREAM_CODEC.decode(buf));
    }

    @Test
    void unreadableSavedDataFallsBackToTheEmptyValue() {
        HorseEquipmentStorage<HorseCoatGeneticsAttachment> storage = storage(HorseCoatGeneticsAttachment.CODEC, HorseCoatGeneticsAttachment.EMPTY);
        CompoundTag bad = new CompoundTag();
        // A string where the genes entry is stored gives the codec data it cannot read.
        bad.putString("genes", "not a map");
        storage.deserializeNBT(RegistryAccess.INSTANCE, bad);
        // assertSame demands the EMPTY instance itself, not just an equal value, after a failed
        // read.
        assertSame(HorseCoatGeneticsAttachment.EMPTY, storage.value());
    }
}
