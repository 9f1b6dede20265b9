// Stand-in for the game's SpawnEggItem: an item that spawns one entity type (the game is not available here).
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(EntityType<?> type, Item.Properties properties) {
        super(properties);
        this.type = type;
    }

    public EntityType<?> getType(ItemStack stack) {
        return type;
    }

    public static boolean spawnsEntity(ItemStack stack, EntityType<?> type) {
        return stack.getItem() instanceof SpawnEggItem egg && egg.getType(stack) == type;
    }
}
