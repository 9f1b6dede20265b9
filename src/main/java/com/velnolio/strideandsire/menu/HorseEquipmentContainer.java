/*
 * Presents one equipment slot of a horse as a single-slot Container. Every read and write goes
 * through the slot's get and set on that horse, so no copy is kept here. Only index 0 reaches the
 * slot: other indices read as empty and writes to them are ignored. The stack limit is 1.
 */
package com.velnolio.strideandsire.menu;

import com.velnolio.strideandsire.attachment.HorseEquipmentSlot;

import net.minecraft.world.Container;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Adapts one horse equipment slot to a one-slot {@link net.minecraft.world.Container}.
 */
final class HorseEquipmentContainer implements Container {

    private final AbstractHorse horse;
    private final HorseEquipmentSlot slot;

    HorseEquipmentContainer(AbstractHorse horse, HorseEquipmentSlot slot) {
        this.horse = horse;
        this.slot = slot;
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return slot.get(horse).isEmpty();
    }

    @Override
    public ItemStack getItem(int index) {
        return index == 0 ? slot.get(horse) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int index, int count) {
        ItemStack stored = getItem(index);
        if (stored.isEmpty() || count <= 0) {
            return ItemStack.EMPTY;
        }
        // split takes items off the stored stack itself, so the rest is written back. Under the
        // limit of 1, taking one item empties stored, and the slot is then cleared.
        ItemStack taken = stored.split(count);
        slot.set(horse, stored.isEmpty() ? ItemStack.EMPTY : stored);
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        ItemStack stored = getItem(index);
        if (stored.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // The whole stored stack is handed back after the slot is emptied. For any index but 0,
        // getItem is empty and nothing changes.
        slot.set(horse, ItemStack.EMPTY);
        return stored;
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        if (index != 0) {
            return;
        }
        // The incoming stack is cut down to this container's limit, so placing a stack of 16 keeps
        // a single item in the slot.
        stack.limitSize(getMaxStackSize(stack));
        slot.set(horse, stack.isEmpty() ? ItemStack.EMPTY : stack);
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }

    @Override
    public void setChanged() {
        ItemStack stored = slot.get(horse);
        // Re-sets the current stack through the slot's setter, so edits made to the stack in place
        // pass through set.
        slot.set(horse, stored.isEmpty() ? ItemStack.EMPTY : stored);
    }

    @Override
    public boolean stillValid(Player player) {
        // No distance or liveness check on the player or horse is made here.
        return true;
    }

    @Override
    public void clearContent() {
        slot.set(horse, ItemStack.EMPTY);
    }
}
