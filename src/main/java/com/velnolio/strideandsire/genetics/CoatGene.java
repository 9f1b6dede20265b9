package com.velnolio.strideandsire.genetics;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * The locus genes that make up a horse's coat. Each is inherited as a {@link Zygosity}
 * via {@link HorseCoatInheritance}.
 *
 * Distinct from {@link LineageTrait}, which tracks lineage traits with a
 * {@link TraitState}.
 */
public enum CoatGene implements StringRepresentable {
    /**
     * Declaration order is the ordinal sent over the network and the order pickManifestGene sorts
     * by. Reordering or inserting constants changes both.
     */
    OBSIDIAN,
    ALBINO,
    SILVER_DAPPLE;

    /**
     * Saved names are the lowercase constant names, so renaming a constant breaks previously saved
     * values.
     */
    public static final Codec<CoatGene> CODEC = StringRepresentable.fromEnum(CoatGene::values);

    /**
     * Encodes the ordinal, so both sides need the same constant order.
     */
    public static final StreamCodec<ByteBuf, CoatGene> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> CoatGene.values()[i], CoatGene::ordinal);

    public String translationKey() {
        return "coatgene.strideandsire." + getSerializedName();
    }

    @Override
    public String getSerializedName() {
        return this.name().toLowerCase(Locale.ROOT);
    }
}
