// Stand-in for the game's Enchantable component: the item's enchantability (the game is not available here).
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record Enchantable(int value) {
    public static final Codec<Enchantable> CODEC = Codec.INT.xmap(Enchantable::new, Enchantable::value);
    public static final StreamCodec<ByteBuf, Enchantable> STREAM_CODEC = ByteBufCodecs.VAR_INT.map(Enchantable::new, Enchantable::value);
}
