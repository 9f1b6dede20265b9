// Stand-in for the game's ItemEnchantments component: enchantments with their levels, in the order added (the game is not available here).
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    private static final Codec<Holder<Enchantment>> HOLDER_CODEC = Identifier.CODEC.comapFlatMap(
            id -> RegistryAccess.INSTANCE.registry(Registries.ENCHANTMENT).get(id)
                    .<DataResult<Holder<Enchantment>>>map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unknown enchantment: " + id)),
            holder -> holder.unwrapKey().orElseThrow().location());

    /**
     * Levels decode as any int here, where the game's codec allows only 1 to 255.
     */
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(HOLDER_CODEC, Codec.INT)
            .xmap(ItemEnchantments::new, e -> e.levels);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemEnchantments> STREAM_CODEC = StreamCodec.of((buf, value) -> {
        ByteBufCodecs.VAR_INT.encode(buf, value.levels.size());
        value.levels.forEach((holder, level) -> {
            // Each enchantment goes out as its id string, where the game writes its numeric
            // registry id.
            ByteBufCodecs.STRING_UTF8.encode(buf, holder.unwrapKey().orElseThrow().location().toString());
            ByteBufCodecs.VAR_INT.encode(buf, level);
        });
    }, buf -> {
        Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();
        for (int i = ByteBufCodecs.VAR_INT.decode(buf); i > 0; i--) {
            Identifier id = Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf));
            levels.put(buf.registryAccess().registry(Registries.ENCHANTMENT).get(id).orElseThrow(), ByteBufCodecs.VAR_INT.decode(buf));
        }
        return new ItemEnchantments(levels);
    });

    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = Map.copyOf(levels).isEmpty() ? Map.of() : java.util.Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public Set<Holder<Enchantment>> keySet() {
        return levels.keySet();
    }

    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() {
        return levels.entrySet();
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments other && levels.equals(other.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    @Override
    public String toString() {
        return "ItemEnchantments" + levels;
    }

    public static final class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments source) {
            this.levels = new LinkedHashMap<>(source.levels);
        }

        public void upgrade(Holder<Enchantment> enchantment, int level) {
            // A level above 255 is kept as given, where the game caps it at 255.
            if (level > 0) levels.merge(enchantment, level, Math::max);
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(levels);
        }
    }
}
