/*
 * Declares the mod's ten equipment items, five horseshoes and five saddlebags, on a deferred item
 * register and lists them in the creative inventory. The static fields create their entries
 * through the two helpers while the class initializes, but each item is built later by its
 * supplier, when the register populates the item registry. register must be called with the mod
 * bus group for any entry to exist, and it also hooks the creative-tab listener.
 */
package com.velnolio.strideandsire.registry;

import com.velnolio.strideandsire.item.horseshoe.HorseshoeItem;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeMaterial;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagMaterial;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    private ModItems() {
    }

    /**
     * Every entry uses the strideandsire namespace, so each name below becomes
     * strideandsire:<name>.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "strideandsire");

    // The horseshoe set: one item per HorseshoeMaterial.
    public static final RegistryObject<HorseshoeItem> COPPER_HORSESHOE =
            horseshoe("copper_horseshoe", HorseshoeMaterial.COPPER);
    public static final RegistryObject<HorseshoeItem> IRON_HORSESHOE =
            horseshoe("iron_horseshoe", HorseshoeMaterial.IRON);
    public static final RegistryObject<HorseshoeItem> DIAMOND_HORSESHOE =
            horseshoe("diamond_horseshoe", HorseshoeMaterial.DIAMOND);
    public static final RegistryObject<HorseshoeItem> GOLD_HORSESHOE =
            horseshoe("gold_horseshoe", HorseshoeMaterial.GOLD);
    public static final RegistryObject<HorseshoeItem> NETHERITE_HORSESHOE =
            horseshoe("netherite_horseshoe", HorseshoeMaterial.NETHERITE);

    // The saddlebag set: one item per SaddlebagMaterial, leather / iron / diamond / gold / netherite.
    public static final RegistryObject<SaddlebagItem> LEATHER_SADDLEBAG =
            saddlebag("leather_saddlebag", SaddlebagMaterial.LEATHER);
    public static final RegistryObject<SaddlebagItem> IRON_SADDLEBAG =
            saddlebag("iron_saddlebag", SaddlebagMaterial.IRON);
    public static final RegistryObject<SaddlebagItem> DIAMOND_SADDLEBAG =
            saddlebag("diamond_saddlebag", SaddlebagMaterial.DIAMOND);
    public static final RegistryObject<SaddlebagItem> GOLD_SADDLEBAG =
            saddlebag("gold_saddlebag", SaddlebagMaterial.GOLD);
    public static final RegistryObject<SaddlebagItem> NETHERITE_SADDLEBAG =
            saddlebag("netherite_saddlebag", SaddlebagMaterial.NETHERITE);

    private static RegistryObject<HorseshoeItem> horseshoe(String name, HorseshoeMaterial material) {
        // setId(ITEMS.key(name)) gives the properties the same key the entry is registered under,
        // e.g. "iron_horseshoe" yields strideandsire:iron_horseshoe; the key is looked up inside
        // the supplier, when the item is built.
        return ITEMS.register(name, () -> new HorseshoeItem(material, new Item.Properties().setId(ITEMS.key(name))));
    }

    private static RegistryObject<SaddlebagItem> saddlebag(String name, SaddlebagMaterial material) {
        // Same pattern as horseshoe, so a saddlebag's item id always matches the name passed here.
        return ITEMS.register(name, () -> new SaddlebagItem(material, new Item.Properties().setId(ITEMS.key(name))));
    }

    public static void register(BusGroup modBusGroup) {
        // The entries declared above are only added once the register is attached to this bus
        // group.
        ITEMS.register(modBusGroup);
        // The creative-tab listener goes on the event's own static BUS, not on the bus group
        // passed in.
        BuildCreativeModeTabContentsEvent.BUS.addListener(ModItems::addToCreativeTabs);
    }

    /** Lists the horseshoe and saddlebag sets in the creative inventory under Tools & Utilities. */
    private static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Every other tab is left untouched; the accept order below sets the display order, copper
        // horseshoe first and netherite saddlebag last.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(COPPER_HORSESHOE);
            event.accept(IRON_HORSESHOE);
            event.accept(DIAMOND_HORSESHOE);
            event.accept(GOLD_HORSESHOE);
            event.accept(NETHERITE_HORSESHOE);
            event.accept(LEATHER_SADDLEBAG);
            event.accept(IRON_SADDLEBAG);
            event.accept(DIAMOND_SADDLEBAG);
            event.accept(GOLD_SADDLEBAG);
            event.accept(NETHERITE_SADDLEBAG);
        }
    }
}
