/*
 * Lists the equipment slots a horse can hold and binds each one to its access class's getter and
 * setter. This lets the sync and tracking code loop over slots generically. On the network a slot
 * is sent as its ordinal in a varint.
 */
package com.velnolio.strideandsire.attachment;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;

public enum HorseEquipmentSlot {
    HORSESHOE(HorseshoeAccess::get, HorseshoeAccess::set),
    SADDLEBAG(SaddlebagAccess::get, SaddlebagAccess::set);

    /**
     * Cached once because values() returns a new array on every call.
     */
    private static final HorseEquipmentSlot[] VALUES = values();

    /**
     * The wire value is the ordinal, so reordering or inserting constants changes which slot a
     * given number means.
     */
    public static final StreamCodec<ByteBuf, HorseEquipmentSlot> STREAM_CODEC = ByteBufCodecs.VAR_INT.map(
            HorseEquipmentSlot::byOrdinal,
            Enum::ordinal);

    private final Function<AbstractHorse, ItemStack> getter;
    private final BiConsumer<AbstractHorse, ItemStack> setter;

    HorseEquipmentSlot(final Function<AbstractHorse, ItemStack> getter,
            final BiConsumer<AbstractHorse, ItemStack> setter) {
        this.getter = getter;
        this.setter = setter;
    }

    public static HorseEquipmentSlot byOrdinal(final int ordinal) {
        // With the two constants here, an ordinal of -1 or 2 throws a DecoderException, failing
        // the packet decode instead of indexing outside the array.
        if (ordinal < 0 || ordinal >= VALUES.length) {
            throw new DecoderException(
                    "Unknown HorseEquipmentSlot ordinal " + ordinal + " (expected 0.." + (VALUES.length - 1) + ")");
        }
        return VALUES[ordinal];
    }

    public ItemStack get(final AbstractHorse horse) {
        return this.getter.apply(horse);
    }

    public void set(final AbstractHorse horse, final ItemStack stack) {
        this.setter.accept(horse, stack);
    }
}
