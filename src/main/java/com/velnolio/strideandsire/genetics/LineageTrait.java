package com.velnolio.strideandsire.genetics;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * Named <em>lineage traits</em> a horse can inherit, alongside the coat-level
 * {@link CoatGene}. Each trait's state on a horse is a {@link TraitState}.
 *
 * <p>The {@link #translationKey()} base is {@code trait.strideandsire.<lowercase_name>}.
 */
public enum LineageTrait implements StringRepresentable {
    /**
     * Declaration order is the network ordinal, so reordering or inserting constants changes what
     * existing ids mean.
     */
    DRAFT,
    SURE_FOOTED,
    FEARLESS;

    /**
     * Saved names are lowercase constant names, so renaming a constant breaks stored data.
     */
    public static final Codec<LineageTrait> CODEC = StringRepresentable.fromEnum(LineageTrait::values);

    public static final StreamCodec<ByteBuf, LineageTrait> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> LineageTrait.values()[i], LineageTrait::ordinal);

    public String translationKey() {
        // SURE_FOOTED gives "trait.strideandsire.sure_footed".
        return "trait.strideandsire." + getSerializedName();
    }

    @Override
    public String getSerializedName() {
        return this.name().toLowerCase(Locale.ROOT);
    }
}
