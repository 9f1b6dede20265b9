// Stand-in for the game's ItemCombinerMenu: input slots, a result slot, then the player inventory (the game is not available here).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final SimpleContainer inputSlots;
    protected final SimpleContainer resultSlots = new SimpleContainer(1);
    protected final Player player;
    private final int resultSlot;

    protected ItemCombinerMenu(int containerId, Inventory inventory, int inputs) {
        super(null, containerId);
        this.player = inventory.player;
        this.inputSlots = new SimpleContainer(inputs);
        for (int i = 0; i < inputs; i++) addSlot(new Slot(inputSlots, i, 27 + i * 18, 47));
        resultSlot = slots.size();
        addSlot(new Slot(resultSlots, 0, 134, 47) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        addStandardInventorySlots(inventory, 8, 84);
    }

    public int getResultSlot() {
        return resultSlot;
    }

    /** Works out the result slot from the inputs. */
    public abstract void createResult();

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing here; the game moves stacks.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The game closes the menu when the player walks away; here it never does.
        return true;
    }
}
