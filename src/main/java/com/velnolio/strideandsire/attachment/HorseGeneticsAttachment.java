/*
 * An immutable per-horse record that holds one TraitState for each LineageTrait, with a codec for
 * saving and a stream codec for the network. The compact constructor copies any input into a full
 * EnumMap. Any trait that is missing or mapped to null becomes ABSENT, so every key is always
 * present. Both codecs decode through `of`, and `with` also returns through `of`, so an all-ABSENT
 * result becomes the shared EMPTY instance. `with` returns the same instance when the state is
 * unchanged.
 */
package com.velnolio.strideandsire.attachment;

import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.network.codec.StreamCodec;

/** The state of every {@link LineageTrait} on a horse; every trait always holds a state. */
public record HorseGeneticsAttachment(Map<LineageTrait, TraitState> traits) {

    /**
     * Although it is built from an empty map, normalization gives EMPTY an ABSENT entry for every
     * trait.
     */
    public static final HorseGeneticsAttachment EMPTY = new HorseGeneticsAttachment(Map.of());

    /** A missing entry decodes to {@link TraitState#ABSENT}. */
    public static final Codec<HorseGeneticsAttachment> CODEC = Codec.unboundedMap(LineageTrait.CODEC, TraitState.CODEC)
            .xmap(HorseGeneticsAttachment::of, HorseGeneticsAttachment::traits);

    /**
     * The wire form has no keys and no count: it is one TraitState per trait, in enum declaration
     * order. Both ends must therefore have the same LineageTrait constants in the same order, or
     * every later state is read against the wrong trait.
     */
    public static final StreamCodec<ByteBuf, HorseGeneticsAttachment> STREAM_CODEC = StreamCodec.of(
            (buf, attachment) -> {
                for (LineageTrait trait : LineageTrait.values()) {
                    TraitState.STREAM_CODEC.encode(buf, attachment.state(trait));
                }
            },
            buf -> {
                EnumMap<LineageTrait, TraitState> map = new EnumMap<>(LineageTrait.class);
                for (LineageTrait trait : LineageTrait.values()) {
                    map.put(trait, TraitState.STREAM_CODEC.decode(buf));
                }
                // Going through of means a payload of all ABSENT states decodes to EMPTY instead
                // of a new instance.
                return of(map);
            });

    public HorseGeneticsAttachment {
        Objects.requireNonNull(traits, "traits");
        EnumMap<LineageTrait, TraitState> normalized = new EnumMap<>(LineageTrait.class);
        for (LineageTrait trait : LineageTrait.values()) {
            // A HashMap that maps a trait to null returns that null from getOrDefault, which is
            // why the next line checks for null again.
            TraitState state = traits.getOrDefault(trait, TraitState.ABSENT);
            normalized.put(trait, state == null ? TraitState.ABSENT : state);
        }
        // The caller's map is never kept. Changing it later cannot affect this record, and the
        // stored map rejects writes.
        traits = Collections.unmodifiableMap(normalized);
    }

    public static HorseGeneticsAttachment of(Map<LineageTrait, TraitState> traits) {
        HorseGeneticsAttachment built = new HorseGeneticsAttachment(traits);
        return built.isEmpty() ? EMPTY : built;
    }

    public TraitState state(LineageTrait trait) {
        // Every trait key is present after construction, so the ABSENT default only applies to a
        // null argument.
        return this.traits.getOrDefault(trait, TraitState.ABSENT);
    }

    public boolean isManifest(LineageTrait trait) {
        return this.state(trait).isManifest();
    }

    public boolean isCarrier(LineageTrait trait) {
        return this.state(trait).isCarrier();
    }

    public HorseGeneticsAttachment with(LineageTrait trait, TraitState state) {
        Objects.requireNonNull(trait, "trait");
        Objects.requireNonNull(state, "state");
        // TraitState values are enum constants, so identity comparison is exact, and an unchanged
        // state avoids copying the map.
        if (this.state(trait) == state) {
            return this;
        }
        EnumMap<LineageTrait, TraitState> copy = new EnumMap<>(this.traits);
        copy.put(trait, state);
        // Through of, clearing the last non-ABSENT trait returns EMPTY. For example, a record
        // whose only non-ABSENT trait is MANIFEST gives EMPTY after with(trait, ABSENT).
        return of(copy);
    }

    public boolean isEmpty() {
        for (TraitState s : this.traits.values()) {
            if (s != TraitState.ABSENT) return false;
        }
        return true;
    }
}
