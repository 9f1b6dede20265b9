/*
 * Puts the horse's horseshoe equipment into a menu as a slot that takes only HorseshoeItem stacks,
 * holds one at a time, and shows a horseshoe icon while empty.
 */
package com.velnolio.strideandsire.menu;

import com.velnolio.strideandsire.attachment.HorseEquipmentSlot;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeItem;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Horseshoe-only slot backed directly by the horse's equipment attachment. */
public class HorseshoeSlot extends Slot {

    public static final Identifier EMPTY_ICON = Identifier.fromNamespaceAndPath(
            "strideandsire",
            "container/slot/horseshoe"
    );

    public HorseshoeSlot(AbstractHorse horse, int x, int y) {
        // Index 0 is the only index the equipment container maps to the horse's horseshoe slot.
        super(new HorseEquipmentContainer(horse, HorseEquipmentSlot.HORSESHOE), 0, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        // Any HorseshoeItem is accepted, whatever its material.
        return stack.getItem() instanceof HorseshoeItem;
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }

    @Override
    public Identifier getNoItemIcon() {
        return EMPTY_ICON;
    }
}
