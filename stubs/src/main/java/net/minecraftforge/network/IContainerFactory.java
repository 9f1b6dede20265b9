// Stand-in for Forge's IContainerFactory: builds a client menu from the open data (Forge is not available here).
package net.minecraftforge.network;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuFactory<T> {
}
