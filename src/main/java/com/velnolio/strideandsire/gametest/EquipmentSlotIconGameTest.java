package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.menu.HorseshoeSlot;
import com.velnolio.strideandsire.menu.SaddlebagSlot;
import com.velnolio.strideandsire.menu.StrideAndSireHorseMenu;
import com.velnolio.strideandsire.registry.ModItems;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/**
 * Checks that the custom horse-menu slots report their empty-slot icons via {@code getNoItemIcon()}
 * and that the saddlebag slot still refuses a bag on an unsaddled horse.
 */
public final class EquipmentSlotIconGameTest {
    private EquipmentSlotIconGameTest() {}

    /**
     * The horse is tamed but never saddled. The saddle-less refusal at the end depends on that.
     */
    public static void equipmentSlotsReportEmptyIcons(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        horse.setTamed(true);
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        StrideAndSireHorseMenu menu = new StrideAndSireHorseMenu(1, player.getInventory(), horse);

        // The slots report their own empty-slot icons.
        helper.assertValueEqual(menu.getHorseshoeSlot().getNoItemIcon(),
                Identifier.fromNamespaceAndPath("strideandsire", "container/slot/horseshoe"),
                "horseshoe slot icon");
        helper.assertValueEqual(menu.getSaddlebagSlot().getNoItemIcon(),
                Identifier.fromNamespaceAndPath("strideandsire", "container/slot/saddlebag"),
                "saddlebag slot icon");

        // And they match the public constants.
        helper.assertValueEqual(HorseshoeSlot.EMPTY_ICON,
                menu.getHorseshoeSlot().getNoItemIcon(), "horseshoe constant");
        helper.assertValueEqual(SaddlebagSlot.EMPTY_ICON,
                menu.getSaddlebagSlot().getNoItemIcon(), "saddlebag constant");

        // An unsaddled horse refuses a saddlebag.
        helper.assertTrue(!horse.isSaddled(), "precondition: horse is not saddled");
        // The saddle precondition is asserted first, so a failure here points at the slot rule
        // rather than the horse's state.
        helper.assertTrue(!menu.getSaddlebagSlot().mayPlace(
                        new ItemStack(ModItems.LEATHER_SADDLEBAG.get())),
                "saddlebag slot must refuse a bag on a saddle-less horse");
        helper.succeed();
    }
}
