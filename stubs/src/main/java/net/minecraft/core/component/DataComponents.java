// Stand-in for the game's DataComponents: the item components the mod reads and writes (the game is not available here).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    private DataComponents() {}

    private static final Map<Identifier, DataComponentType<?>> BY_ID = new LinkedHashMap<>();

    /**
     * Codec.INT takes any int here, while the game's codec for max_stack_size takes only 1 to 99.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.INT, ByteBufCodecs.VAR_INT);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", Codec.INT, ByteBufCodecs.VAR_INT);
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.INT, ByteBufCodecs.VAR_INT);
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", Component.CODEC, Component.STREAM_CODEC);
    public static final DataComponentType<Enchantable> ENCHANTABLE = register("enchantable", Enchantable.CODEC, Enchantable.STREAM_CODEC);
    public static final DataComponentType<DamageResistant> DAMAGE_RESISTANT = register("damage_resistant", DamageResistant.CODEC, DamageResistant.STREAM_CODEC);
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", ItemEnchantments.CODEC, ItemEnchantments.STREAM_CODEC);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments", ItemEnchantments.CODEC, ItemEnchantments.STREAM_CODEC);
    public static final DataComponentType<Integer> REPAIR_COST = register("repair_cost", Codec.INT, ByteBufCodecs.VAR_INT);
    /**
     * Decoding always makes a direct holder of a new SoundEvent in this stub, while the game's
     * sound codec binds a registered sound's name to its registry entry.
     */
    public static final DataComponentType<Holder<SoundEvent>> BREAK_SOUND = register("break_sound",
            Identifier.CODEC.xmap(id -> Holder.direct(new SoundEvent(id)), h -> h.value().location()),
            ByteBufCodecs.STRING_UTF8.map(id -> Holder.direct(new SoundEvent(Identifier.parse(id))), h -> h.value().location().toString()));
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container", ItemContainerContents.CODEC, ItemContainerContents.STREAM_CODEC);

    private static <T> DataComponentType<T> register(String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        DataComponentType<T> type = new DataComponentType<>(Identifier.withDefaultNamespace(name), codec, streamCodec);
        BY_ID.put(type.id(), type);
        return type;
    }

    public static DataComponentType<?> byId(Identifier id) {
        return BY_ID.get(id);
    }
}
