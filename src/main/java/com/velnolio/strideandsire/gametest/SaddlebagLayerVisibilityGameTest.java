/*
 * Checks how SaddlebagRendering chooses what to draw for each vanilla horse type. One test swaps
 * the bag stored through SaddlebagAccess and compares the material picked for rendering. The other
 * toggles the chest flag on chested types and compares the bag placement. Both tests spawn one
 * horse per type at the same relative position on a fresh floor. Each check goes through a helper
 * that compares by identity and reports the expected and actual values.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagMaterial;
import com.velnolio.strideandsire.registry.ModItems;
import com.velnolio.strideandsire.render.SaddlebagRendering;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.AbstractChestedHorse;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Smoke tests for {@link SaddlebagRendering}'s decisions — which saddlebag material to render,
 * and where the bag sits — across the vanilla {@link AbstractHorse} types.
 */
public final class SaddlebagLayerVisibilityGameTest {

    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private SaddlebagLayerVisibilityGameTest() {}

    public static void materialToRenderMatchesEquippedTier(GameTestHelper helper) {
        helper.makeFloor();
        var bags = java.util.List.of(
                ModItems.LEATHER_SADDLEBAG,
                ModItems.IRON_SADDLEBAG,
                ModItems.DIAMOND_SADDLEBAG,
                ModItems.GOLD_SADDLEBAG,
                ModItems.NETHERITE_SADDLEBAG);

        for (var type : java.util.List.<EntityType<? extends AbstractHorse>>of(
                EntityTypes.HORSE,
                EntityTypes.DONKEY,
                EntityTypes.MULE,
                EntityTypes.SKELETON_HORSE,
                EntityTypes.ZOMBIE_HORSE)) {
            AbstractHorse horse = helper.spawn(type, 2, 1, 2);
            // A saddle is equipped first, so that any change in the result comes only from the
            // saddlebag.
            horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));

            // With no bag set, the expected material is null.
            assertMaterial(helper, horse, null, type + " without saddlebag");
            for (var bag : bags) {
                // Each set replaces the previous bag without clearing it first, so this also
                // checks that a tier swap updates the result.
                SaddlebagAccess.set(horse, new ItemStack(bag.get()));
                assertMaterial(helper, horse, bag.get().getMaterial(), type + " with " + bag.getId());
            }
            // Setting EMPTY must bring the result back to null, just as before any bag was set.
            SaddlebagAccess.set(horse, ItemStack.EMPTY);
            assertMaterial(helper, horse, null, type + " after removing saddlebag");
        }
        helper.succeed();
    }

    public static void placementFollowsChest(GameTestHelper helper) {
        helper.makeFloor();

        // Chested types must switch placement when the chest flag toggles; the rest stay on the flank.
        for (var type : java.util.List.<EntityType<? extends AbstractHorse>>of(
                EntityTypes.HORSE,
                EntityTypes.DONKEY,
                EntityTypes.MULE,
                EntityTypes.SKELETON_HORSE,
                EntityTypes.ZOMBIE_HORSE)) {
            AbstractHorse horse = helper.spawn(type, 2, 1, 2);
            // Every type starts on the flank before any chest is added.
            assertPlacement(helper, horse, SaddlebagRendering.Placement.FLANK, type + " without chest");
            // Only types that extend AbstractChestedHorse can toggle a chest; the rest are checked
            // in the default case alone.
            if (horse instanceof AbstractChestedHorse chested) {
                chested.setChest(true);
                assertPlacement(
                        helper, horse, SaddlebagRendering.Placement.UNDER_CHEST, type + " with chest");
                chested.setChest(false);
                assertPlacement(helper, horse, SaddlebagRendering.Placement.FLANK, type + " after removing chest");
            }
        }
        helper.succeed();
    }

    private static void assertPlacement(
            GameTestHelper helper,
            AbstractHorse horse,
            SaddlebagRendering.Placement expected,
            String what) {
        final var actual = SaddlebagRendering.placement(horse);
        // Placement values are compared by identity with ==.
        helper.assertTrue(actual == expected, what + ": expected " + expected + " but got " + actual);
    }

    private static void assertMaterial(
            GameTestHelper helper,
            AbstractHorse horse,
            @Nullable SaddlebagMaterial expected,
            String what) {
        final var actual = SaddlebagRendering.materialToRender(horse);
        // Identity comparison also covers the null case: null expected matches only a null result.
        helper.assertTrue(actual == expected, what + ": expected " + expected + " but got " + actual);
    }
}
