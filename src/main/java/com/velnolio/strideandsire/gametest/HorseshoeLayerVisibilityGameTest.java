/*
 * Spawns each of five horse-like entity types on a freshly made floor and asks
 * HorseshoeRendering.materialToRender what it would draw. It expects null with no horseshoe, and
 * the equipped item's material after each of the five horseshoes is written through
 * HorseshoeAccess.set. It expects null again once the storage is set to the empty stack. Every
 * check goes through one helper that compares the result by identity and names the entity type and
 * case in its failure message.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeItem;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeMaterial;
import com.velnolio.strideandsire.registry.ModItems;
import com.velnolio.strideandsire.render.HorseshoeRendering;

import java.util.List;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import org.jspecify.annotations.Nullable;

/**
 * Checks the horseshoe layer against the equipped horseshoe through its actual decision point, not just by
 * inspecting storage: see {@link HorseshoeRendering}.
 */
public final class HorseshoeLayerVisibilityGameTest {

    private HorseshoeLayerVisibilityGameTest() {
    }

    public static void materialToRenderMatchesEquippedTier(GameTestHelper helper) {
        helper.makeFloor();

        List<RegistryObject<HorseshoeItem>> shoes = List.of(
                ModItems.COPPER_HORSESHOE,
                ModItems.IRON_HORSESHOE,
                ModItems.DIAMOND_HORSESHOE,
                ModItems.GOLD_HORSESHOE,
                ModItems.NETHERITE_HORSESHOE);

        for (EntityType<? extends AbstractHorse> type : List.of(
                EntityTypes.HORSE, EntityTypes.DONKEY, EntityTypes.MULE,
                EntityTypes.SKELETON_HORSE, EntityTypes.ZOMBIE_HORSE)) {
            // Every type spawns at the same relative position 2,1,2. The loop does not remove
            // earlier animals, so they accumulate there.
            AbstractHorse horse = helper.spawn(type, 2, 1, 2);

            assertMaterial(helper, horse, null, type + " without horseshoe");

            for (RegistryObject<HorseshoeItem> shoe : shoes) {
                // Each write replaces the previous horseshoe without clearing in between, so the
                // loop also covers switching straight from one tier to the next.
                HorseshoeAccess.set(horse, new ItemStack(shoe.get()));
                assertMaterial(helper, horse, shoe.get().getMaterial(),
                        type + " with " + shoe.getId());
            }

            // Once the storage is emptied again, nothing is rendered
            HorseshoeAccess.set(horse, ItemStack.EMPTY);
            assertMaterial(helper, horse, null, type + " after removing horseshoe");
        }

        helper.succeed();
    }

    private static void assertMaterial(GameTestHelper helper, AbstractHorse horse,
            @Nullable HorseshoeMaterial expected, String what) {
        HorseshoeMaterial actual = HorseshoeRendering.materialToRender(horse);
        // The comparison uses identity. A null expectation is met only by a null result, and a
        // material only by that same constant.
        helper.assertTrue(actual == expected, what + ": expected " + expected + " but got " + actual);
    }
}
