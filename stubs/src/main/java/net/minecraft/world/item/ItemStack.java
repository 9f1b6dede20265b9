// Stand-in for the game's ItemStack: an item, a count and the stack's components, saved as
// {id, count, components} with only the components that differ from the item's defaults (the game is not available here).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** Reads and writes any stack, the empty one as nothing. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) return DataResult.success(ops.createMap(Map.of()));
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(stack.itemId().toString()));
            map.put("count", ops.createInt(stack.count));
            Map<String, T> patch = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Object> entry : stack.patch().entrySet()) {
                DataResult<T> encoded = encodeComponent(ops, entry.getKey(), entry.getValue());
                if (encoded.isError()) return encoded;
                patch.put(entry.getKey().id().toString(), encoded.getOrThrow());
            }
            for (DataComponentType<?> removed : stack.removedDefaults()) {
                patch.put("!" + removed.id(), ops.createMap(Map.of()));
            }
            if (!patch.isEmpty()) map.put("components", ops.createMap(patch));
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                if (!map.containsKey("id")) return DataResult.success(EMPTY);
                DataResult<ItemStack> base = ops.getStringValue(map.get("id")).flatMap(id -> {
                    Item item = RegistryAccess.INSTANCE.registry(Registries.ITEM).getValue(Identifier.parse(id));
                    return item == null ? DataResult.error(() -> "Unknown item: " + id) : DataResult.success(new ItemStack(item,
                            map.containsKey("count") ? ops.getNumberValue(map.get("count")).getOrThrow().intValue() : 1));
                });
                if (base.isError() || !map.containsKey("components")) return base;
                ItemStack stack = base.getOrThrow();
                return ops.getMap(map.get("components")).flatMap(patch -> {
                    for (Map.Entry<String, T> entry : patch.entrySet()) {
                        boolean removed = entry.getKey().startsWith("!");
                        Identifier id = Identifier.parse(removed ? entry.getKey().substring(1) : entry.getKey());
                        DataComponentType<?> type = DataComponents.byId(id);
                        if (type == null) return DataResult.error(() -> "Unknown component: " + id);
                        if (removed) {
                            stack.components.remove(type);
                        } else {
                            DataResult<?> value = type.codec().parse(ops, entry.getValue());
                            if (value.isError()) return DataResult.error(() -> "Bad component " + id + ": " + value.error().get().message());
                            stack.components.put(type, value.getOrThrow());
                        }
                    }
                    return DataResult.success(stack);
                });
            });
        }
    };

    /** Reads and writes a stack that must not be empty. */
    public static final Codec<ItemStack> CODEC = OPTIONAL_CODEC.comapFlatMap(
            stack -> stack.isEmpty() ? DataResult.error(() -> "Item stack must not be empty") : DataResult.success(stack),
            stack -> stack);

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        ByteBufCodecs.VAR_INT.encode(buf, stack.count);
        if (stack.isEmpty()) return;
        ByteBufCodecs.STRING_UTF8.encode(buf, stack.itemId().toString());
        Map<DataComponentType<?>, Object> patch = stack.patch();
        ByteBufCodecs.VAR_INT.encode(buf, patch.size());
        patch.forEach((type, value) -> {
            ByteBufCodecs.STRING_UTF8.encode(buf, type.id().toString());
            encodeComponent(buf, type, value);
        });
        ByteBufCodecs.VAR_INT.encode(buf, stack.removedDefaults().size());
        stack.removedDefaults().forEach(type -> ByteBufCodecs.STRING_UTF8.encode(buf, type.id().toString()));
    }, buf -> {
        int count = ByteBufCodecs.VAR_INT.decode(buf);
        if (count <= 0) return EMPTY;
        Identifier id = Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf));
        Item item = buf.registryAccess().registry(Registries.ITEM).getValue(id);
        if (item == null) throw new io.netty.handler.codec.DecoderException("Unknown item " + id);
        ItemStack stack = new ItemStack(item, count);
        for (int i = ByteBufCodecs.VAR_INT.decode(buf); i > 0; i--) {
            DataComponentType<?> type = DataComponents.byId(Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf)));
            stack.components.put(type, type.streamCodec().decode(buf));
        }
        for (int i = ByteBufCodecs.VAR_INT.decode(buf); i > 0; i--) {
            stack.components.remove(DataComponents.byId(Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf))));
        }
        return stack;
    });

    /**
     * This is the same codec as the optional one; the game's non-optional stream codec throws on
     * an empty stack when writing or reading.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;

    @SuppressWarnings("unchecked")
    private static <T, V> DataResult<T> encodeComponent(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
        return type.codec().encodeStart(ops, (V) value);
    }

    @SuppressWarnings("unchecked")
    private static <V> void encodeComponent(RegistryFriendlyByteBuf buf, DataComponentType<V> type, Object value) {
        type.streamCodec().encode(buf, (V) value);
    }

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(this.item.components());
    }

    private Identifier itemId() {
        return item.getId().location();
    }

    private Map<DataComponentType<?>, Object> patch() {
        Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();
        components.forEach((type, value) -> {
            if (!Objects.equals(item.components().get(type), value)) patch.put(type, value);
        });
        return patch;
    }

    private java.util.List<DataComponentType<?>> removedDefaults() {
        return item.components().keySet().stream().filter(type -> !components.containsKey(type)).toList();
    }

    public boolean isEmpty() {
        return item == null || count <= 0 || item == Items.AIR;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(net.minecraft.tags.TagKey<Item> tag) {
        return !isEmpty() && RegistryAccess.INSTANCE.registry(Registries.ITEM).tagMembers(tag.location()).contains(itemId());
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** Uses up items, unless a creative player uses them. */
    public void consume(int amount, net.minecraft.world.entity.LivingEntity user) {
        if (!(user instanceof net.minecraft.world.entity.player.Player player && player.isCreative())) shrink(amount);
    }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) setCount(max);
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    /** A stack of another item that keeps the components this stack has beyond its own item's defaults. */
    public ItemStack transmuteCopy(ItemLike newItem, int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(newItem, newCount);
        copy.components.putAll(patch());
        removedDefaults().forEach(copy.components::remove);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return isEmpty() ? null : (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) {
        return !isEmpty() && components.containsKey(type);
    }

    /** Sets a component and returns its previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        // Any damageable item counts as unstackable here; the game lets one stack while it is
        // undamaged and its size limit is above one.
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getDamageValue() {
        return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.clamp(damage, 0, getMaxDamage()));
    }

    public boolean isDamageableItem() {
        // The UNBREAKABLE component is not checked here; in the game it makes the stack not
        // damageable.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public boolean canPerformAction(net.minecraftforge.common.ToolAction action) {
        return getItem().canPerformAction(this, action);
    }

    /**
     * Wears the stack; at Unbreaking level L each point is skipped with chance L/(L+1). When its damage reaches its
     * durability it breaks: onBreak sees it, then it empties.
     */
    public void hurtAndBreak(int amount, net.minecraft.server.level.ServerLevel level, net.minecraft.server.level.ServerPlayer player,
                             java.util.function.Consumer<ItemStack> onBreak) {
        // Unlike the game, creative players wear items here too, and a negative amount does
        // nothing instead of repairing.
        if (!isDamageableItem() || amount <= 0) return;
        int unbreaking = EnchantmentHelper.getItemEnchantmentLevel(
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.UNBREAKING), this);
        int wear = 0;
        for (int i = 0; i < amount; i++) {
            // The same chance applies to armour here; the game skips fewer points on armour.
            if (level.getRandom().nextInt(unbreaking + 1) == 0) wear++;
        }
        if (wear == 0) return;
        int damage = getDamageValue() + wear;
        set(DataComponents.DAMAGE, Math.min(damage, getMaxDamage()));
        if (damage >= getMaxDamage()) {
            onBreak.accept(copy());
            shrink(1);
        }
    }

    public boolean isEnchanted() {
        return !getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    public boolean canApplyAtEnchantingTable(Holder<Enchantment> enchantment) {
        return getItem().canApplyAtEnchantingTable(this, enchantment);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        enchantments.upgrade(enchantment, level);
        set(DataComponents.ENCHANTMENTS, enchantments.toImmutable());
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.item == b.item && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
