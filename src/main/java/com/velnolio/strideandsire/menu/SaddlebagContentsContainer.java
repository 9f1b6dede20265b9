/*
 * Presents the item list stored in the horse's saddlebag as a container with a fixed number of
 * slots. Every read or change first calls refresh, which reloads the local list only when the
 * horse's bag stack, or that stack's container component, is a different object than last seen.
 * Each change then goes through write, which stores the list back into the bag and reattaches the
 * bag to the horse.
 */
package com.velnolio.strideandsire.menu;

import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jspecify.annotations.Nullable;

final class SaddlebagContentsContainer implements Container {
    private final AbstractHorse horse;
    /**
     * Sized with DRAFT_CONTAINER_SIZE whatever bag is worn; the content slots decide how many of
     * these entries are usable.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SaddlebagItem.DRAFT_CONTAINER_SIZE, ItemStack.EMPTY);
    private ItemStack bag = ItemStack.EMPTY;
    /**
     * The component instance the list was last loaded from or written to, compared by reference in
     * refresh.
     */
    private @Nullable ItemContainerContents loaded;

    SaddlebagContentsContainer(AbstractHorse horse) {
        this.horse = horse;
    }

    private void refresh() {
        ItemStack current = SaddlebagAccess.get(this.horse);
        // A stack whose maximum capacity is 0 is treated as no bag at all, so write and setItem
        // leave it untouched.
        if (SaddlebagItem.maxContainerSize(current) == 0) {
            current = ItemStack.EMPTY;
        }
        ItemContainerContents contents = current.get(DataComponents.CONTAINER);
        // Reference checks: an unchanged bag keeps the local list as it is, and replacing the bag
        // or its component forces a reload.
        if (current == this.bag && contents == this.loaded) {
            return;
        }

        this.bag = current;
        this.loaded = contents;
        NonNullList<ItemStack> stored = SaddlebagItem.getContents(current, SaddlebagItem.DRAFT_CONTAINER_SIZE);
        for (int i = 0; i < this.items.size(); i++) {
            // Copies the stored entries into the fixed list and clears any slots past the end of
            // what getContents returned.
            this.items.set(i, i < stored.size() ? stored.get(i) : ItemStack.EMPTY);
        }
    }

    private void write() {
        if (this.bag.isEmpty()) {
            return;
        }
        SaddlebagItem.setContents(this.bag, this.items);
        // Records the new component so that the next refresh sees a match and does not reload what
        // was just written.
        this.loaded = this.bag.get(DataComponents.CONTAINER);
        SaddlebagAccess.set(this.horse, this.bag);
    }

    @Override
    public int getContainerSize() {
        return this.items.size();
    }

    @Override
    public boolean isEmpty() {
        this.refresh();
        return this.items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        this.refresh();
        return slot >= 0 && slot < this.items.size() ? this.items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        this.refresh();
        ItemStack taken = ContainerHelper.removeItem(this.items, slot, count);
        // Nothing taken means nothing changed, so the bag is not rewritten.
        if (!taken.isEmpty()) {
            this.write();
        }
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        this.refresh();
        ItemStack taken = ContainerHelper.takeItem(this.items, slot);
        if (!taken.isEmpty()) {
            this.write();
        }
        return taken;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.refresh();
        // Without a bag, or with an index outside the list, the call is ignored and nothing is
        // stored.
        if (this.bag.isEmpty() || slot < 0 || slot >= this.items.size()) {
            return;
        }
        // Trims the incoming stack in place to the container's stack limit before storing it.
        stack.limitSize(this.getMaxStackSize(stack));
        this.items.set(slot, stack);
        this.write();
    }

    @Override
    public void setChanged() {
        this.refresh();
        this.write();
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void clearContent() {
        this.refresh();
        this.items.replaceAll(ignored -> ItemStack.EMPTY);
        this.write();
    }
}
