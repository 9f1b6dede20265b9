// Stand-in for the game's Items: the vanilla items the mod names, registered under their ids (the game is not available here).
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.EntityTypes;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public final class Items {
    private Items() {}

    /**
     * Every item registered with bare properties here has no food, rarity or other default
     * components, and chest, cobblestone, dirt, smithing table and shulker box are plain items
     * rather than the game's block items, so golden apples, for instance, cannot be eaten in this
     * stub.
     */
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item APPLE = register("apple", new Item.Properties());
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item.Properties());
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item.Properties());
    public static final Item GOLDEN_CARROT = register("golden_carrot", new Item.Properties());
    public static final Item GLISTERING_MELON_SLICE = register("glistering_melon_slice", new Item.Properties());
    public static final Item CHEST = register("chest", new Item.Properties());
    public static final Item COAL = register("coal", new Item.Properties());
    public static final Item COBBLESTONE = register("cobblestone", new Item.Properties());
    public static final Item DIRT = register("dirt", new Item.Properties());
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item LEATHER = register("leather", new Item.Properties());
    public static final Item COPPER_INGOT = register("copper_ingot", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item GOLD_INGOT = register("gold_ingot", new Item.Properties());
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item.Properties().fireResistant());
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template", new Item.Properties());
    public static final Item SMITHING_TABLE = register("smithing_table", new Item.Properties());
    public static final Item IRON_BOOTS = register("iron_boots", new Item.Properties().durability(195).enchantable(9));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item.Properties().stacksTo(1));
    public static final Item SADDLE = register("saddle", new Item.Properties().stacksTo(1));
    public static final Item LEAD = register("lead", new Item.Properties());
    public static final Item NAME_TAG = register("name_tag", new Item.Properties(), NameTagItem::new);
    public static final Item SHEARS = register("shears", new Item.Properties().durability(238), ShearsItem::new);
    public static final Item HORSE_SPAWN_EGG = register("horse_spawn_egg", new Item.Properties(), p -> new SpawnEggItem(EntityTypes.HORSE, p));
    public static final Item SPYGLASS = register("spyglass", new Item.Properties().stacksTo(1));
    public static final Item SHULKER_BOX = register("shulker_box", new Item.Properties().stacksTo(1), ContainerBlockItem::new);

    private static Item register(String name, Item.Properties properties) {
        return register(name, properties, Item::new);
    }

    private static Item register(String name, Item.Properties properties, Function<Item.Properties, Item> factory) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        Item item = factory.apply(properties.setId(key));
        RegistryAccess.INSTANCE.registry(Registries.ITEM).register(key, item);
        return item;
    }

    /** A name tag with a custom name names the entity it is used on. */
    private static final class NameTagItem extends Item {
        NameTagItem(Item.Properties properties) {
            super(properties);
        }

        /**
         * Unlike the game's name tag, this stub does not check that the target is alive or which
         * side runs, and it does not make a named mob persistent.
         */
        @Override
        public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
            Component name = stack.get(DataComponents.CUSTOM_NAME);
            if (name == null || !target.getType().canSerialize()) return InteractionResult.PASS;
            target.setCustomName(name);
            stack.shrink(1);
            return InteractionResult.SUCCESS;
        }
    }

    /** Shears: they can harvest. */
    private static final class ShearsItem extends Item {
        ShearsItem(Item.Properties properties) {
            super(properties);
        }

        /**
         * Only shear harvesting is reported here, whereas Forge's shears also answer true for
         * their other default shear actions, such as digging and carving.
         */
        @Override
        public boolean canPerformAction(ItemStack stack, ToolAction action) {
            return action == ToolActions.SHEARS_HARVEST;
        }
    }

    /** A block item that holds a container of its own, so it cannot go inside another container item. */
    private static final class ContainerBlockItem extends Item {
        ContainerBlockItem(Item.Properties properties) {
            super(properties);
        }

        @Override
        public boolean canFitInsideContainerItems() {
            return false;
        }
    }
}
