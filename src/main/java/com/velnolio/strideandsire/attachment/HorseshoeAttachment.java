/*
 * Immutable holder for the horseshoe stack, with a codec for saving and a stream codec for the
 * network. Both decode through of, so an empty stack always becomes the shared EMPTY instance
 * instead of a fresh record.
 */
package com.velnolio.strideandsire.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/** The horseshoe slot of one horse; an empty slot is {@link #EMPTY}. */
public record HorseshoeAttachment(ItemStack stack) {

    /** Shared sentinel for "nothing installed"; callers must not mutate its stack. */
    public static final HorseshoeAttachment EMPTY = new HorseshoeAttachment(ItemStack.EMPTY);

    /**
     * A save that has no "stack" field reads as ItemStack.EMPTY and then, through of, as EMPTY.
     */
    public static final Codec<HorseshoeAttachment> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("stack", ItemStack.EMPTY).forGetter(HorseshoeAttachment::stack)
    ).apply(instance, HorseshoeAttachment::of));

    public static final StreamCodec<RegistryFriendlyByteBuf, HorseshoeAttachment> STREAM_CODEC =
            ItemStack.OPTIONAL_STREAM_CODEC.map(HorseshoeAttachment::of, HorseshoeAttachment::stack);

    public HorseshoeAttachment {
        // Null is rejected, but an empty stack is accepted here so that EMPTY itself can be built.
        Objects.requireNonNull(stack, "stack");
    }

    public static HorseshoeAttachment of(ItemStack stack) {
        // A non-empty stack is stored as given, not copied.
        return stack.isEmpty() ? EMPTY : new HorseshoeAttachment(stack);
    }

    public boolean isEmpty() {
        return this.stack.isEmpty();
    }
}
