// Stand-in for the game's AbstractMountInventoryMenu: a menu over a mount's chest (the game is not available here).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractMountInventoryMenu extends AbstractContainerMenu {
    protected final Container mountContainer;
    protected final LivingEntity mount;

    protected AbstractMountInventoryMenu(int containerId, Inventory playerInventory, Container mountContainer, LivingEntity mount) {
        super(null, containerId);
        this.mountContainer = mountContainer;
        this.mount = mount;
    }

    /** Chest slots of a mount with this many columns: three rows of them. */
    public static int getInventorySize(int columns) {
        return columns * 3;
    }

    @Override
    public boolean stillValid(Player player) {
        return mount.isAlive() && mount.position().distanceTo(player.position()) < 8.0D;
    }
}
