/*
 * Immutable coat-genetics value: a zygosity for every CoatGene, plus an optional manifest gene
 * chosen for rendering. The compact constructor turns any input map into a complete EnumMap,
 * filling missing genes with HOMOZYGOUS_DOMINANT, and drops a render gene that is not manifest.
 * withGenes then folds all-default results into the shared EMPTY instance. CODEC handles saved
 * data, where both fields are optional. STREAM_CODEC handles network sync and writes every gene in
 * enum order.
 */
package com.velnolio.strideandsire.attachment;

import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.Zygosity;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

public record HorseCoatGeneticsAttachment(Map<CoatGene, Zygosity> genes, @Nullable CoatGene manifestGeneToRender) {
    public static final HorseCoatGeneticsAttachment EMPTY = new HorseCoatGeneticsAttachment(Map.of(), null);

    /**
     * Decoding goes through withGenes, so a saved tag with no genes field, or with only dominant
     * genes and no render gene, comes back as the EMPTY instance itself.
     */
    public static final Codec<HorseCoatGeneticsAttachment> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.unboundedMap(CoatGene.CODEC, Zygosity.CODEC).optionalFieldOf("genes", Map.of())
                    .forGetter(HorseCoatGeneticsAttachment::genes),
            CoatGene.CODEC.optionalFieldOf("manifest_gene_to_render")
                    .forGetter(a -> Optional.ofNullable(a.manifestGeneToRender)))
            .apply(instance, (genes, render) -> EMPTY.withGenes(genes, render.orElse(null))));

    /**
     * The network form has fixed length: one zygosity per gene in declaration order, then a
     * presence flag and an optional render gene. Encoder and decoder both walk CoatGene.values(),
     * so reordering or adding enum constants changes the wire layout.
     */
    public static final StreamCodec<ByteBuf, HorseCoatGeneticsAttachment> STREAM_CODEC = StreamCodec.of(
            (buffer, value) -> {
                for (final CoatGene gene : CoatGene.values()) {
                    Zygosity.STREAM_CODEC.encode(buffer, value.zygosity(gene));
                }
                final boolean hasRender = value.manifestGeneToRender != null;
                buffer.writeBoolean(hasRender);
                if (hasRender) {
                    CoatGene.STREAM_CODEC.encode(buffer, value.manifestGeneToRender);
                }
            },
            buffer -> {
                final EnumMap<CoatGene, Zygosity> genes = new EnumMap<>(CoatGene.class);
                for (final CoatGene gene : CoatGene.values()) {
                    genes.put(gene, Zygosity.STREAM_CODEC.decode(buffer));
                }
                // The flag must be read before the gene, in the same order the encoder wrote them.
                final CoatGene render = buffer.readBoolean() ? CoatGene.STREAM_CODEC.decode(buffer) : null;
                return EMPTY.withGenes(genes, render);
            });

    public HorseCoatGeneticsAttachment {
        Objects.requireNonNull(genes, "genes");
        // Dense, immutable, total — missing genes read as homozygous dominant.
        final EnumMap<CoatGene, Zygosity> normalized = new EnumMap<>(CoatGene.class);
        for (final CoatGene gene : CoatGene.values()) {
            // Both an absent key and a key mapped to null fall back to dominant. For example,
            // Map.of() yields every gene as HOMOZYGOUS_DOMINANT.
            final Zygosity z = genes.getOrDefault(gene, Zygosity.HOMOZYGOUS_DOMINANT);
            normalized.put(gene, z == null ? Zygosity.HOMOZYGOUS_DOMINANT : z);
        }
        genes = Collections.unmodifiableMap(normalized);
        // A render-gene that isn't manifest is meaningless; drop it rather than render wrong.
        if (manifestGeneToRender != null && !normalized.get(manifestGeneToRender).isManifest()) {
            manifestGeneToRender = null;
        }
    }

    public Zygosity zygosity(final CoatGene gene) {
        // The constructor stores an entry for every gene, so the default here only mirrors the
        // constructor's rule.
        return this.genes.getOrDefault(gene, Zygosity.HOMOZYGOUS_DOMINANT);
    }

    public boolean isManifest(final CoatGene gene) {
        return this.zygosity(gene).isManifest();
    }

    public boolean isCarrier(final CoatGene gene) {
        return this.zygosity(gene).isCarrier();
    }

    /** The genes whose zygosity is manifest. */
    public Set<CoatGene> manifestGenes() {
        // EnumSet keeps the result in enum declaration order, and the returned set cannot be
        // modified.
        final EnumSet<CoatGene> result = EnumSet.noneOf(CoatGene.class);
        for (final var entry : this.genes.entrySet()) {
            if (entry.getValue().isManifest()) {
                result.add(entry.getKey());
            }
        }
        return Collections.unmodifiableSet(result);
    }

    /** Rebuilds with validation and normalization; an all-default attachment collapses to {@link #EMPTY}. */
    public HorseCoatGeneticsAttachment withGenes(final Map<CoatGene, Zygosity> genes,
            @Nullable final CoatGene manifestGeneToRender) {
        final HorseCoatGeneticsAttachment built = new HorseCoatGeneticsAttachment(genes, manifestGeneToRender);
        // Only the arguments are used, not this instance's fields. Example: withGenes(Map.of(),
        // null) builds an all-dominant record, isEmpty reports true, and the shared EMPTY is
        // returned.
        return built.isEmpty() ? EMPTY : built;
    }

    /** True iff no render gene is set and every gene is homozygous dominant. */
    public boolean isEmpty() {
        // A set render gene alone is enough to make the value non-empty, whatever the zygosities
        // are.
        if (this.manifestGeneToRender != null) {
            return false;
        }
        for (final Zygosity z : this.genes.values()) {
            if (z != Zygosity.HOMOZYGOUS_DOMINANT) {
                return false;
            }
        }
        return true;
    }
}
