// Stand-in for the game's HorseInventoryMenu: saddle slot 0, body armour slot 1, the chest, then the
// player inventory (the game is not available here).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class HorseInventoryMenu extends AbstractMountInventoryMenu {
    public HorseInventoryMenu(int containerId, Inventory playerInventory, Container horseContainer, AbstractHorse horse, int columns) {
        super(containerId, playerInventory, horseContainer, horse);
        addSlot(new Slot(horse.createEquipmentSlotContainer(EquipmentSlot.SADDLE), 0, 8, 18) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.SADDLE) && !hasItem() && horse.isSaddleable();
            }

            @Override
            public boolean isActive() {
                return horse.canUseSlot(EquipmentSlot.SADDLE);
            }
        });
        addSlot(new Slot(horse.createEquipmentSlotContainer(EquipmentSlot.BODY), 0, 8, 36) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return horse.isBodyArmorItem(stack);
            }
        });
        for (int row = 0; row < 3 && columns > 0; row++) {
            for (int column = 0; column < columns; column++) {
                addSlot(new Slot(horseContainer, column + row * columns, 80 + column * 18, 18 + row * 18));
            }
        }
        addStandardInventorySlots(playerInventory, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        int playerStart = 2 + mountContainer.getContainerSize();
        // Shift-clicking in this stub only tries the horse's own slots or the player slots, while
        // the game's menu also moves a stack between hotbar and main inventory when the horse
        // takes none of it.
        if (index < playerStart ? !moveItemStackTo(stack, playerStart, slots.size(), true)
                : !moveItemStackTo(stack, 0, playerStart, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }
}
