// Stand-in for the game's DataComponentType: a named, typed part of an item stack with its codecs (the game is not available here).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record DataComponentType<T>(Identifier id, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
    @Override
    public String toString() {
        return id.toString();
    }
}
