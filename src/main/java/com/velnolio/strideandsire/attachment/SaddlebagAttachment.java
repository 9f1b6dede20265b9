/*
 * Immutable holder for the saddlebag stack. It has only a save codec, and that codec decodes
 * through of, so an empty or missing stack becomes the shared EMPTY instance.
 */
package com.velnolio.strideandsire.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;

/** The stack in a horse's saddlebag slot; {@link #EMPTY} means none. */
public record SaddlebagAttachment(ItemStack stack) {

    public static final SaddlebagAttachment EMPTY = new SaddlebagAttachment(ItemStack.EMPTY);

    public static final Codec<SaddlebagAttachment> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("stack", ItemStack.EMPTY).forGetter(SaddlebagAttachment::stack)
    ).apply(instance, SaddlebagAttachment::of));

    public SaddlebagAttachment {
        Objects.requireNonNull(stack, "stack");
    }

    public static SaddlebagAttachment of(ItemStack stack) {
        // The stack is stored as given, and an empty stack always maps to the EMPTY singleton.
        return stack.isEmpty() ? EMPTY : new SaddlebagAttachment(stack);
    }

    public boolean isEmpty() {
        return this.stack.isEmpty();
    }
}
