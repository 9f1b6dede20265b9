// Stand-in for the game's DamageResistant component: the damage type tag the item's entity resists (the game is not available here).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record DamageResistant(String types) {
    public static final Codec<DamageResistant> CODEC = Codec.STRING.xmap(DamageResistant::new, DamageResistant::types);
    public static final StreamCodec<ByteBuf, DamageResistant> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(DamageResistant::new, DamageResistant::types);
}
