package com.velnolio.strideandsire.registry;

import com.velnolio.strideandsire.menu.HorseshoeMenuEvents;
import com.velnolio.strideandsire.menu.StrideAndSireHorseMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's inventory-menu registry, mirroring {@link ModRecipes}: a {@link DeferredRegister} owned by
 * the mod and handed to the mod event bus.
 */
public final class ModMenus {
    /**
     * Holds only the register and its entry, so it is never instantiated.
     */
    private ModMenus() {
    }

    /** The mod's menu registry for {@link net.minecraft.core.registries.Registries#MENU}. */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "strideandsire");

    /**
     * The horse menu, registered through {@link IForgeMenuType#create} so the client builds it with
     * {@link StrideAndSireHorseMenu#fromNetwork}.
     */
    public static final RegistryObject<MenuType<StrideAndSireHorseMenu>> HORSESHOE_HORSE =
            MENUS.register("horseshoe_horse", () -> IForgeMenuType.create(StrideAndSireHorseMenu::fromNetwork));

    /** Wires {@link #MENUS} onto the mod event bus, then the horseshoe menu event handling. */
    public static void register(BusGroup modBusGroup) {
        // Menus are put on the mod bus before the horseshoe menu events are hooked up.
        // HORSESHOE_HORSE stays unresolved until this line runs.
        MENUS.register(modBusGroup);
        HorseshoeMenuEvents.register();
    }
}
