/*
 * Gates one saddlebag storage slot on the horse's current bag. The slot is active only while the
 * bag's size, given the menu's draft flag, is larger than the slot's index, and both placing and
 * taking need the slot to be active.
 */
package com.velnolio.strideandsire.menu;

import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;

import java.util.function.BooleanSupplier;

import net.minecraft.world.Container;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SaddlebagContentSlot extends Slot {
    private final AbstractHorse horse;
    private final BooleanSupplier draftManifest;

    public SaddlebagContentSlot(
            Container container,
            int containerSlot,
            AbstractHorse horse,
            BooleanSupplier draftManifest,
            int x,
            int y
    ) {
        super(container, containerSlot, x, y);
        this.horse = horse;
        this.draftManifest = draftManifest;
    }

    /**
     * Rejects saddlebags themselves, so bags cannot nest, and rejects any item that reports it
     * cannot fit inside container items.
     */
    public static boolean canStore(ItemStack stack) {
        return !(stack.getItem() instanceof SaddlebagItem) && stack.getItem().canFitInsideContainerItems();
    }

    @Override
    public boolean isActive() {
        // Re-evaluated on every call, so swapping the bag or changing the draft flag takes effect
        // without rebuilding the slot. With a size of 9, indices 0 to 8 are active and 9 upward
        // are not.
        return SaddlebagItem.containerSize(SaddlebagAccess.get(this.horse), this.draftManifest.getAsBoolean()) > this.getContainerSlot();
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return this.isActive() && canStore(stack);
    }

    @Override
    public boolean mayPickup(Player player) {
        return this.isActive() && super.mayPickup(player);
    }
}
