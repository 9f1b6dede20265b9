// Stand-in for the game's AbstractContainerMenu: slots by index in the order added, data slots, the carried
// stack, clicks and shift-click moves, and changes sent to the client's menu (the game is not available here).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** Where a server menu sends its changes: slot (or -1) with its stack, data slot (or -1) with its value. */
    @FunctionalInterface
    public interface Synchronizer {
        /**
         * One callback carries both slot and data changes here, while the game's synchronizer has
         * separate methods for slots, data slots, the carried stack and the first full send.
         */
        void sync(int containerId, int slot, ItemStack stack, int dataSlot, int dataValue);
    }

    private final MenuType<?> menuType;
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private Synchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    /** The 27 main inventory slots, then the 9 hotbar slots 58 pixels below them. */
    protected void addStandardInventorySlots(Container inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, x + column * 18, y + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, x + column * 18, y + 58));
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public void setData(int id, int value) {
        dataSlots.get(id).set(value);
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { this.carried = stack; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void setSynchronizer(Synchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Sends every slot and data slot that changed since the last call. */
    public void broadcastChanges() {
        // Unlike the game, this pass never sends the carried stack; only slots and data slots
        // reach the synchronizer.
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), now)) {
                lastSlots.set(i, now.copy());
                if (synchronizer != null) synchronizer.sync(containerId, i, now, -1, 0);
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            if (dataSlots.get(i).checkAndClearUpdateFlag() && synchronizer != null) {
                synchronizer.sync(containerId, -1, ItemStack.EMPTY, i, dataSlots.get(i).get());
            }
        }
    }

    /** A click on a slot: PICKUP takes, places, merges or swaps with the carried stack; QUICK_MOVE shift-clicks; SWAP trades with a hotbar slot. */
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        switch (input) {
            case QUICK_MOVE -> {
                if (slotIndex < 0) return;
                Slot slot = slots.get(slotIndex);
                if (!slot.mayPickup(player)) return;
                ItemStack moved = quickMoveStack(player, slotIndex);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                    moved = quickMoveStack(player, slotIndex);
                }
            }
            case PICKUP -> {
                // A negative index does nothing here; in the game a pickup click outside the
                // window throws out the carried stack.
                if (slotIndex < 0) return;
                Slot slot = slots.get(slotIndex);
                ItemStack here = slot.getItem();
                if (here.isEmpty()) {
                    if (!carried.isEmpty() && slot.mayPlace(carried)) {
                        carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                    }
                } else if (slot.mayPickup(player)) {
                    if (carried.isEmpty()) {
                        carried = slot.safeTake(button == 0 ? here.getCount() : (here.getCount() + 1) / 2, player);
                    } else if (slot.mayPlace(carried)) {
                        if (ItemStack.isSameItemSameComponents(here, carried)) {
                            carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                        } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                            ItemStack old = here;
                            slot.setByPlayer(carried);
                            carried = old;
                        }
                    }
                }
                slot.setChanged();
            }
            case SWAP -> {
                Slot slot = slots.get(slotIndex);
                ItemStack hotbar = player.getInventory().getItem(button);
                ItemStack here = slot.getItem();
                if ((hotbar.isEmpty() || slot.mayPlace(hotbar)) && (here.isEmpty() || slot.mayPickup(player))) {
                    player.getInventory().setItem(button, here);
                    slot.setByPlayer(hotbar);
                }
            }
            // CLONE, THROW, QUICK_CRAFT and PICKUP_ALL change nothing in this stub, while the game
            // copies stacks in creative mode, drops items, spreads stacks by dragging and gathers
            // equal items onto the carried stack.
            default -> {
            }
        }
    }

    /** Moves the stack into the slots from start (inclusive) to end (exclusive): first onto equal stacks, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = backwards ? end - 1 : start; !stack.isEmpty() && (backwards ? i >= start : i < end); i += backwards ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int room = slot.getMaxStackSize(here) - here.getCount();
                    if (room > 0) {
                        int count = Math.min(room, stack.getCount());
                        stack.shrink(count);
                        here.grow(count);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int i = backwards ? end - 1 : start; !stack.isEmpty() && (backwards ? i >= start : i < end); i += backwards ? -1 : 1) {
            Slot slot = slots.get(i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
