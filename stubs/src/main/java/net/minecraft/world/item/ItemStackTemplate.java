// Stand-in for the game's ItemStackTemplate: an item and count a recipe makes, as {id, count} (the game is not available here).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/**
 * This stub keeps only the item and count, while the game's template also carries a component
 * patch.
 */
public record ItemStackTemplate(Item item, int count) {
    private static final Codec<Item> ITEM = Identifier.CODEC.comapFlatMap(id -> {
        Item item = RegistryAccess.INSTANCE.registry(Registries.ITEM).getValue(id);
        return item == null ? DataResult.error(() -> "Unknown item: " + id) : DataResult.success(item);
    }, item -> item.getId().location());

    public static final Codec<ItemStackTemplate> CODEC = RecordCodecBuilder.create(i -> i.group(
            ITEM.fieldOf("id").forGetter(ItemStackTemplate::item),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStackTemplate::count)).apply(i, ItemStackTemplate::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, t -> t.item.getId().location().toString(),
            ByteBufCodecs.VAR_INT, ItemStackTemplate::count,
            (id, count) -> new ItemStackTemplate(RegistryAccess.INSTANCE.registry(Registries.ITEM).getValue(Identifier.parse(id)), count));

    public ItemStack create() {
        return new ItemStack(item, count);
    }
}
