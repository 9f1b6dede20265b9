/*
 * Generic capability provider that holds one value per entity and exposes itself for the single
 * capability named by the subclass. The value is saved to and loaded from NBT through a codec.
 * Access classes read and replace the value through package-private value and setValue. Encode and
 * decode failures are logged and replaced with an empty tag or the empty value, so bad data does
 * not throw.
 */
package com.velnolio.strideandsire.attachment;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public abstract class HorseEquipmentStorage<A> implements ICapabilitySerializable<CompoundTag> {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * A single LazyOptional wraps this storage; getCapability hands out casts of it, and
     * invalidate disables all of them at once.
     */
    private final LazyOptional<HorseEquipmentStorage<A>> self = LazyOptional.of(() -> this);

    private final Codec<A> codec;
    private final A empty;
    private A value;

    protected HorseEquipmentStorage(final Codec<A> codec, final A empty) {
        this.codec = codec;
        this.empty = empty;
        this.value = empty;
    }

    protected abstract Capability<?> capability();

    A value() {
        return this.value;
    }

    void setValue(final A value) {
        this.value = value;
    }

    void invalidate() {
        this.self.invalidate();
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull final Capability<T> cap, @Nullable final Direction side) {
        // The capability token is compared by reference; any other capability gets an empty
        // optional.
        return cap == this.capability() ? this.self.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT(final HolderLookup.Provider registryAccess) {
        // resultOrPartial logs the error and keeps a partial result if one exists. A result that
        // is not a CompoundTag is filtered out, and an empty tag is written in its place.
        return this.codec.encodeStart(registryAccess.createSerializationContext(NbtOps.INSTANCE), this.value)
                .resultOrPartial(error -> LOGGER.error("Failed to save {} {}: {}", this.getClass().getSimpleName(),
                        this.value, error))
                .filter(CompoundTag.class::isInstance)
                .map(CompoundTag.class::cast)
                .orElseGet(CompoundTag::new);
    }

    @Override
    public void deserializeNBT(final HolderLookup.Provider registryAccess, final CompoundTag nbt) {
        // A partial parse is kept when available. Otherwise the value resets to the empty default,
        // so unreadable saved data loads as empty rather than failing.
        this.value = this.codec.parse(registryAccess.createSerializationContext(NbtOps.INSTANCE), nbt)
                .resultOrPartial(error -> LOGGER.error("Failed to load {} from {}: {}", this.getClass().getSimpleName(), nbt,
                        error))
                .orElse(this.empty);
    }
}
