package com.velnolio.strideandsire.genetics;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * Diploid allelic state for a single locus gene on a single horse, in Mendelian
 * notation:
 * <ul>
 *   <li>{@link #HOMOZYGOUS_DOMINANT} = <em>DD</em> — phenotype matches the dominant
 *       allele; the horse cannot pass on the recessive variant.</li>
 *   <li>{@link #HETEROZYGOUS} = <em>Dd</em> — phenotype matches the dominant allele
 *       (the recessive is masked), but the horse carries the recessive variant and
 *       can pass it on.</li>
 *   <li>{@link #HOMOZYGOUS_RECESSIVE} = <em>dd</em> — phenotype matches the recessive
 *       allele.</li>
 * </ul>
 */
public enum Zygosity implements StringRepresentable {
    /**
     * Declaration order is the network ordinal: DD, Dd, dd. Changing it changes what existing ids
     * mean.
     */
    HOMOZYGOUS_DOMINANT,
    HETEROZYGOUS,
    HOMOZYGOUS_RECESSIVE;

    /**
     * Saved names are lowercase constant names, so renaming a constant breaks stored data.
     */
    public static final Codec<Zygosity> CODEC = StringRepresentable.fromEnum(Zygosity::values);

    public static final StreamCodec<ByteBuf, Zygosity> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> Zygosity.values()[i], Zygosity::ordinal);

    /** True for both heterozygous and homozygous-recessive — i.e. the bearer can pass the recessive allele on. */
    public boolean isCarrier() {
        // Unlike TraitState.isCarrier, this counts the expressing state, dd, as a carrier as well.
        // Only DD returns false.
        return this != HOMOZYGOUS_DOMINANT;
    }

    /** True only for homozygous-recessive — i.e. the bearer's phenotype matches the recessive allele. */
    public boolean isManifest() {
        // Only dd expresses the recessive allele; Dd masks it.
        return this == HOMOZYGOUS_RECESSIVE;
    }

    @Override
    public String getSerializedName() {
        return this.name().toLowerCase(Locale.ROOT);
    }
}
