package com.velnolio.strideandsire.render;

import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagMaterial;

import java.util.Locale;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.equine.AbstractChestedHorse;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

import org.jspecify.annotations.Nullable;

/**
 * Render helpers for equipped saddlebags: where the bag sits on a horse, which material it is, and its
 * texture.
 */
public final class SaddlebagRendering {
    /** Relative order of the saddlebag layer among the mod's horse layers. */
    public static final int LAYER_ORDER = 3;
    /**
     * Pixel size of the saddlebag texture, 32 wide by 16 high, that the model's UVs are laid out
     * against.
     */
    public static final int MODEL_TEXTURE_WIDTH = 32;
    public static final int MODEL_TEXTURE_HEIGHT = 16;

    /** Where the saddlebag is drawn: on the flank, or under the chest of a chested horse. */
    public enum Placement {
        FLANK,
        UNDER_CHEST
    }

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private SaddlebagRendering() {
    }

    /**
     * The placement for a horse with or without a chest: under the chest when it has one, otherwise on
     * the flank.
     */
    public static Placement placementFor(boolean hasChest) {
        return hasChest ? Placement.UNDER_CHEST : Placement.FLANK;
    }

    /**
     * The placement for a live horse; only an {@link AbstractChestedHorse} can report a chest.
     */
    public static Placement placement(AbstractHorse horse) {
        // A horse that is not an AbstractChestedHorse, or a chested one without a chest, gets the
        // flank placement.
        return placementFor(horse instanceof AbstractChestedHorse chested && chested.hasChest());
    }

    /**
     * The material of the horse's equipped saddlebag, or {@code null} if the stored item is not a
     * {@link SaddlebagItem}. Reads through {@link SaddlebagAccess#get(AbstractHorse)}.
     */
    public static @Nullable SaddlebagMaterial materialToRender(AbstractHorse horse) {
        // Any stored item that is not a SaddlebagItem, including an empty stack, yields null, and
        // no bag is drawn.
        return SaddlebagAccess.get(horse).getItem() instanceof SaddlebagItem item ? item.getMaterial() : null;
    }

    /**
     * Composes the saddlebag texture asset path for {@code material}, keyed by the material's lowercase
     * name, mirroring {@link HorseshoeRendering#hoofTexture}.
     */
    public static Identifier bagTexture(SaddlebagMaterial material) {
        // Locale.ROOT keeps the path the same under any default locale. For example, LEATHER
        // becomes strideandsire:textures/entity/saddlebag/leather.png.
        return Identifier.fromNamespaceAndPath("strideandsire", "textures/entity/saddlebag/"
                + material.name().toLowerCase(Locale.ROOT) + ".png");
    }
}
