// Stand-in for the game's ItemUtils (the game is not available here).
package net.minecraft.world.item;

import java.util.stream.Stream;

import net.minecraft.world.entity.item.ItemEntity;

public final class ItemUtils {
    private ItemUtils() {}

    /** A destroyed container item entity spills its contents where it was. */
    public static void onContainerDestroyed(ItemEntity container, Stream<ItemStack> contents) {
        contents.forEach(stack -> container.level().addFreshEntity(
                new ItemEntity(container.level(), container.getX(), container.getY(), container.getZ(), stack)));
    }
}
