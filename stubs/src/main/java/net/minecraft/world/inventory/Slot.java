// Stand-in for the game's Slot: one container slot placed in a menu (the game is not available here).
package net.minecraft.world.inventory;

import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() { return slot; }

    public ItemStack getItem() { return container.getItem(slot); }

    public boolean hasItem() { return !getItem().isEmpty(); }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setByPlayer(ItemStack stack) {
        set(stack);
    }

    public void setChanged() { container.setChanged(); }

    public int getMaxStackSize() { return container.getMaxStackSize(); }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    public boolean mayPlace(ItemStack stack) { return true; }

    public boolean mayPickup(Player player) { return true; }

    public boolean isActive() { return true; }

    public ItemStack remove(int amount) { return container.removeItem(slot, amount); }

    /** The sprite shown while the slot is empty, or null. */
    public Identifier getNoItemIcon() { return null; }

    /** Puts as much of the stack as the slot takes; returns what is left. */
    public ItemStack safeInsert(ItemStack stack, int amount) {
        if (stack.isEmpty() || !mayPlace(stack)) return stack;
        ItemStack here = getItem();
        int count = Math.min(Math.min(amount, stack.getCount()), getMaxStackSize(stack) - here.getCount());
        if (count <= 0) return stack;
        if (here.isEmpty()) {
            setByPlayer(stack.split(count));
        } else if (ItemStack.isSameItemSameComponents(here, stack)) {
            stack.shrink(count);
            here.grow(count);
            set(here);
        }
        return stack;
    }

    public ItemStack safeTake(int count, Player player) {
        if (!mayPickup(player)) return ItemStack.EMPTY;
        // No take hook runs here, so unlike the game nothing reacts to the player taking items,
        // such as a result slot using up its inputs.
        ItemStack taken = remove(count);
        setChanged();
        return taken;
    }
}
