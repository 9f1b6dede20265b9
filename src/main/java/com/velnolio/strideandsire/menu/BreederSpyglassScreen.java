package com.velnolio.strideandsire.menu;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseGeneticsAttachment;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.GeneticAttribute;
import com.velnolio.strideandsire.genetics.Grade;
import com.velnolio.strideandsire.genetics.HorseAttributeRanges;
import com.velnolio.strideandsire.genetics.HorseAttributes;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.genetics.Zygosity;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.animal.equine.AbstractHorse;

/**
 * Data model for the Breeder's Spyglass overlay.
 *
 * <p>{@link #buildReport} reads a horse's attributes and genetics attachments into one
 * {@link SpyglassReport} snapshot. A null horse is rejected.
 */
public final class BreederSpyglassScreen {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private BreederSpyglassScreen() {
    }

    /**
     * Everything the overlay needs for one horse: three attribute grades, every lineage trait's
     * state, and every coat gene's zygosity.
     *
     * @param speedGrade measured speed grade
     * @param jumpGrade measured jump grade
     * @param healthGrade measured health grade
     * @param traits per-lineage-trait state (every {@link LineageTrait} key present)
     * @param coatGenes per-coat-gene zygosity (every {@link CoatGene} key present)
     */
    public record SpyglassReport(
        Grade speedGrade,
        Grade jumpGrade,
        Grade healthGrade,
        Map<LineageTrait, TraitState> traits,
        Map<CoatGene, Zygosity> coatGenes
    ) {

        /**
         * Every argument is checked before copying. After this the stored maps are unmodifiable
         * EnumMaps with every key, and later changes to the caller's maps do not show through.
         */
        public SpyglassReport {
            Objects.requireNonNull(speedGrade, "speedGrade");
            Objects.requireNonNull(jumpGrade, "jumpGrade");
            Objects.requireNonNull(healthGrade, "healthGrade");
            Objects.requireNonNull(traits, "traits");
            Objects.requireNonNull(coatGenes, "coatGenes");
            // Defensive copies: force a complete map so callers can look up any key without
            // null checks; a missing or null trait defaults to ABSENT.
            EnumMap<LineageTrait, TraitState> traitCopy = new EnumMap<>(LineageTrait.class);
            for (LineageTrait trait : LineageTrait.values()) {
                TraitState state = traits.getOrDefault(trait, TraitState.ABSENT);
                // getOrDefault returns a mapped null as it is, so an explicit null needs this
                // second fallback.
                traitCopy.put(trait, Objects.requireNonNullElse(state, TraitState.ABSENT));
            }
            traits = Collections.unmodifiableMap(traitCopy);
            // Same complete map for the coat zygosities — a missing or null gene defaults to
            // HOMOZYGOUS_DOMINANT.
            EnumMap<CoatGene, Zygosity> coatCopy = new EnumMap<>(CoatGene.class);
            for (CoatGene gene : CoatGene.values()) {
                Zygosity zygosity = coatGenes.getOrDefault(gene, Zygosity.HOMOZYGOUS_DOMINANT);
                // The same two-step fallback as for traits, so an explicit null gene also becomes
                // HOMOZYGOUS_DOMINANT.
                coatCopy.put(gene, Objects.requireNonNullElse(zygosity, Zygosity.HOMOZYGOUS_DOMINANT));
            }
            coatGenes = Collections.unmodifiableMap(coatCopy);
        }

        /**
         * Convenience constructor for callers that have no coat genetics — every gene resolves to
         * {@code HOMOZYGOUS_DOMINANT}.
         */
        public SpyglassReport(
            Grade speedGrade,
            Grade jumpGrade,
            Grade healthGrade,
            Map<LineageTrait, TraitState> traits
        ) {
            // Map.of() holds no genes, so the compact constructor fills every gene with
            // HOMOZYGOUS_DOMINANT.
            this(speedGrade, jumpGrade, healthGrade, traits, Map.of());
        }

        /** The measured grade for one attribute. */
        public Grade gradeOf(GeneticAttribute attribute) {
            // This covers every GeneticAttribute constant, so a new attribute needs its own grade
            // component and a case here.
            return switch (attribute) {
                case SPEED -> speedGrade;
                case JUMP -> jumpGrade;
                case HEALTH -> healthGrade;
            };
        }

        /** The state of one lineage trait. */
        public TraitState traitState(LineageTrait trait) {
            // Every trait is present after construction, so this default is reached only for a key
            // outside the map, such as null.
            return traits.getOrDefault(trait, TraitState.ABSENT);
        }

        /** The zygosity of one coat gene. */
        public Zygosity coatZygosity(CoatGene gene) {
            // As with traits, the default is reached only for a key outside the complete map, such
            // as null.
            return coatGenes.getOrDefault(gene, Zygosity.HOMOZYGOUS_DOMINANT);
        }
    }

    /**
     * Snapshot every datum the overlay displays from {@code horse} — graded stats, trait states,
     * and coat gene zygosities.
     */
    public static SpyglassReport buildReport(AbstractHorse horse) {
        // A null horse fails here with the message "horse", before any attribute or attachment is
        // read.
        Objects.requireNonNull(horse, "horse");
        Grade speedGrade = gradeAttribute(horse, GeneticAttribute.SPEED);
        Grade jumpGrade = gradeAttribute(horse, GeneticAttribute.JUMP);
        Grade healthGrade = gradeAttribute(horse, GeneticAttribute.HEALTH);
        HorseGeneticsAttachment genetics = HorseGeneticsAccess.get(horse);
        EnumMap<LineageTrait, TraitState> traits = new EnumMap<>(LineageTrait.class);
        // Every trait is read from the attachment, so the report never relies on the ABSENT
        // default for a real horse.
        for (LineageTrait trait : LineageTrait.values()) {
            traits.put(trait, genetics.state(trait));
        }
        HorseCoatGeneticsAttachment coatGenetics = HorseCoatGeneticsAccess.get(horse);
        EnumMap<CoatGene, Zygosity> coatGenes = new EnumMap<>(CoatGene.class);
        for (CoatGene gene : CoatGene.values()) {
            coatGenes.put(gene, coatGenetics.zygosity(gene));
        }
        // The constructor copies both maps, so these local EnumMaps are not shared with the
        // report.
        return new SpyglassReport(speedGrade, jumpGrade, healthGrade, traits, coatGenes);
    }

    /** Grades one attribute against its range. */
    private static Grade gradeAttribute(AbstractHorse horse, GeneticAttribute attribute) {
        HorseAttributeRanges range = HorseAttributeRanges.of(attribute);
        double value = HorseAttributes.get(horse, attribute);
        // The grade comes from the horse's current attribute value, measured against that
        // attribute's own range.
        return range.gradeOf(value);
    }

}
