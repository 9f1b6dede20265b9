package com.velnolio.strideandsire.render;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.genetics.CoatGene;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

import org.jspecify.annotations.Nullable;

/**
 * Maps a horse's manifested {@link CoatGene} to the coat texture drawn over it. When a coat texture
 * applies, it replaces the vanilla markings; otherwise the vanilla markings show through.
 *
 * <p>Every method is a {@code static} function over primitives, the {@link CoatGene}, the attachment or
 * the horse, and only composes {@link Identifier}s.
 */
public final class HorseCoatRendering {

    /** Relative order of the coat layer among the mod's horse layers. */
    public static final int LAYER_ORDER = 1;

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private HorseCoatRendering() {}

    /**
     * The coat texture to draw this frame, or {@code null} when no manifested coat overrides the vanilla
     * markings. A baby, an invisible horse, or a {@code null} attachment yields {@code null}.
     */
    public static @Nullable Identifier overrideTextureFor(boolean isBaby, boolean isInvisible,
            @Nullable HorseCoatGeneticsAttachment attachment) {
        // Babies and invisible horses return before the attachment is read, so they always keep
        // vanilla rendering whatever their genes.
        if (isBaby || isInvisible) {
            return null;
        }
        return textureToRender(attachment);
    }

    /**
     * Reads the horse's coat attachment and delegates to
     * {@link #overrideTextureFor(boolean, boolean, HorseCoatGeneticsAttachment)}; a {@code null} horse
     * yields {@code null}.
     */
    public static @Nullable Identifier overrideTextureFor(boolean isBaby, boolean isInvisible, @Nullable AbstractHorse horse) {
        // A null horse becomes a null attachment, which the overload above turns into null.
        return overrideTextureFor(isBaby, isInvisible, horse == null ? null : HorseCoatGeneticsAccess.get(horse));
    }

    /**
     * Whether the drawn coat suppresses the vanilla markings: exactly when an override texture is present.
     */
    public static boolean suppressesVanillaMarkings(@Nullable Identifier overrideTexture) {
        // A null override keeps the vanilla markings; any coat texture hides them.
        return overrideTexture != null;
    }

    /**
     * The coat texture for the horse, or {@code null} for a {@code null} horse or no manifested coat.
     */
    public static @Nullable Identifier textureToRender(@Nullable AbstractHorse horse) {
        if (horse == null) {
            return null;
        }
        // Unlike overrideTextureFor, this skips the baby and invisibility checks.
        return textureToRender(HorseCoatGeneticsAccess.get(horse));
    }

    /**
     * The coat texture for the attachment's manifested gene, or {@code null} for a {@code null}
     * attachment or no gene to render.
     */
    public static @Nullable Identifier textureToRender(@Nullable HorseCoatGeneticsAttachment attachment) {
        if (attachment == null) {
            return null;
        }
        // A null gene means no coat overrides, so the vanilla markings stay.
        CoatGene gene = attachment.manifestGeneToRender();
        return gene == null ? null : coatTexture(gene);
    }

    /**
     * Composes the coat texture asset path for {@code gene}, keyed by the gene's serialized name.
     */
    public static Identifier coatTexture(CoatGene gene) {
        // A gene whose serialized name is "<name>" maps to
        // strideandsire:textures/entity/horse/<name>.png.
        return Identifier.fromNamespaceAndPath("strideandsire",
                "textures/entity/horse/" + gene.getSerializedName() + ".png");
    }
}
