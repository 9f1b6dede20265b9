package com.velnolio.strideandsire.render;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeItem;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeMaterial;

import java.util.Locale;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

import org.jspecify.annotations.Nullable;

/**
 * Render helpers for equipped horseshoes: maps a horse's horseshoe to its {@link HorseshoeMaterial} and a
 * material to its hoof texture.
 */
public final class HorseshoeRendering {
    /** Relative order of the horseshoe layer among the mod's horse layers. */
    public static final int LAYER_ORDER = 2;

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private HorseshoeRendering() {
    }

    /**
     * The material of the horse's equipped horseshoe, or {@code null} if the stored item is not a
     * {@link HorseshoeItem}. Reads through {@link HorseshoeAccess#get(AbstractHorse)}.
     */
    public static @Nullable HorseshoeMaterial materialToRender(AbstractHorse horse) {
        // Any stored item that is not a HorseshoeItem, including an empty stack, yields null, and
        // no hoof layer is drawn.
        return HorseshoeAccess.get(horse).getItem() instanceof HorseshoeItem item ? item.getMaterial() : null;
    }

    /**
     * Composes the hoof texture asset path for {@code material}, keyed by the material's lowercase name.
     */
    public static Identifier hoofTexture(HorseshoeMaterial material) {
        // Locale.ROOT keeps the lowercase path the same under any default locale. For example,
        // NETHERITE becomes strideandsire:textures/entity/horseshoe/netherite.png.
        return Identifier.fromNamespaceAndPath("strideandsire",
                "textures/entity/horseshoe/" + material.name().toLowerCase(Locale.ROOT) + ".png");
    }
}
