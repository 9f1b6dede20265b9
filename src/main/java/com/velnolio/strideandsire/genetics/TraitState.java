package com.velnolio.strideandsire.genetics;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * Per-trait gene state on a single horse for one {@link LineageTrait}.
 *
 * <ul>
 *   <li>{@link #ABSENT} — the horse neither has the trait nor carries genes for it.</li>
 *   <li>{@link #LATENT} — the horse carries (and can pass on) the trait but doesn't
 *       express it.</li>
 *   <li>{@link #MANIFEST} — the horse displays the trait and can pass it on.</li>
 * </ul>
 *
 * {@link TraitInheritance} implements the inheritance probability table.
 */
public enum TraitState implements StringRepresentable {
    /**
     * Declaration order is the network ordinal, so constants must not be reordered or inserted
     * mid-list.
     */
    ABSENT,
    LATENT,
    MANIFEST;

    /**
     * Saved names are lowercase constant names, so renaming a constant breaks stored data.
     */
    public static final Codec<TraitState> CODEC = StringRepresentable.fromEnum(TraitState::values);

    public static final StreamCodec<ByteBuf, TraitState> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> TraitState.values()[i], TraitState::ordinal);

    /**
     * Whether the horse carries genes for this trait — i.e. it can contribute to a child's
     * outcome roll. True for both {@link #LATENT} and {@link #MANIFEST}.
     */
    public boolean isCarrier() {
        // This is the only check TraitInheritance makes, so a MANIFEST parent weighs the same as a
        // LATENT one.
        return this != ABSENT;
    }

    /** Whether the horse displays the trait. */
    public boolean isManifest() {
        return this == MANIFEST;
    }

    @Override
    public String getSerializedName() {
        return this.name().toLowerCase(Locale.ROOT);
    }
}
