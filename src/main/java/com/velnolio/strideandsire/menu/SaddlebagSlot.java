/*
 * Holds the single saddlebag equipped on a horse. The slot reads and writes it through a
 * HorseEquipmentContainer for the SADDLEBAG equipment slot, at index 0, and shows its own icon
 * while empty.
 */
package com.velnolio.strideandsire.menu;

import com.velnolio.strideandsire.attachment.HorseEquipmentSlot;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SaddlebagSlot extends Slot {
    public static final Identifier EMPTY_ICON = Identifier.fromNamespaceAndPath(
            "strideandsire",
            "container/slot/saddlebag"
    );

    private final AbstractHorse horse;

    public SaddlebagSlot(AbstractHorse horse, int x, int y) {
        super(new HorseEquipmentContainer(horse, HorseEquipmentSlot.SADDLEBAG), 0, x, y);
        this.horse = horse;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        // Accepts only a SaddlebagItem, and only while the horse is saddled; taking the bag out is
        // not restricted here.
        return stack.getItem() instanceof SaddlebagItem
                && this.horse.isSaddled();
    }

    @Override
    public int getMaxStackSize() {
        // One bag per slot, even if the stack itself could hold more.
        return 1;
    }

    @Override
    public Identifier getNoItemIcon() {
        return EMPTY_ICON;
    }
}
