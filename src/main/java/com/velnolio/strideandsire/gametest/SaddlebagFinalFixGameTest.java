package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ShulkerBoxSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

/**
 * Covers saddlebags being refused by bundles and shulker box slots, a destroyed saddlebag item
 * entity spilling its contents, and a bag-bearing UNSADDLED horse dropping its bag a few ticks
 * after joining the level rather than synchronously on join.
 */
public final class SaddlebagFinalFixGameTest {

    /**
     * Holds only static test methods and is never instantiated.
     */
    private SaddlebagFinalFixGameTest() {
    }

    /**
     * Every saddlebag tier; a new tier must be added here for the container refusal test to cover
     * it.
     */
    private static final List<RegistryObject<? extends Item>> BAGS = List.of(
            ModItems.LEATHER_SADDLEBAG, ModItems.IRON_SADDLEBAG, ModItems.DIAMOND_SADDLEBAG,
            ModItems.GOLD_SADDLEBAG, ModItems.NETHERITE_SADDLEBAG);

    /** A leather bag holding a stack of diamonds, an empty slot, and some apples. */
    private static ItemStack leatherBagWithItems() {
        ItemStack bag = new ItemStack(ModItems.LEATHER_SADDLEBAG.get());
        // Diamonds go in slot 0 and apples in slot 2, leaving slot 1 empty.
        SaddlebagItem.setContents(bag, List.of(new ItemStack(Items.DIAMOND, 5), ItemStack.EMPTY, new ItemStack(Items.APPLE, 3)));
        return bag;
    }

    /** Total count of dropped item entities of this item anywhere in the test bounds. */
    private static int countItem(GameTestHelper helper, Item item) {
        // Stack counts are summed instead of entities counted, so split or merged spills still
        // total the same.
        return helper.getEntities(EntityTypes.ITEM).stream()
                .filter(e -> e.getItem().is(item))
                .mapToInt(e -> e.getItem().getCount())
                .sum();
    }

    /**
     * Every saddlebag is kept out of container items: the {@code canFitInsideContainerItems} flag,
     * a bundle's {@code canItemBeInBundle} and {@code Mutable.tryInsert} refusal, and a
     * {@code ShulkerBoxSlot} refusing the stack.
     */
    public static void bundleRefusesSaddlebag(GameTestHelper helper) {
        for (RegistryObject<? extends Item> holder : BAGS) {
            ItemStack bag = new ItemStack(holder.get());
            String name = holder.getId().toString();
            helper.assertTrue(!bag.getItem().canFitInsideContainerItems(),
                    name + " must not fit inside container items");
            helper.assertTrue(!BundleContents.canItemBeInBundle(bag),
                    name + " must not be accepted by a bundle");
            BundleContents.Mutable bundle = new BundleContents.Mutable();
            // tryInsert returns how many items went in, so 0 means refused; a copy is inserted so
            // the bag itself is not touched.
            helper.assertValueEqual(bundle.tryInsert(bag.copy()), 0,
                    name + " items inserted into a bundle");
            // A 27-slot container; only slot 0 is tested.
            ShulkerBoxSlot shulkerSlot = new ShulkerBoxSlot(new SimpleContainer(27), 0, 0, 0);
            helper.assertTrue(!shulkerSlot.mayPlace(bag),
                    name + " must not be placeable in a shulker box slot");
        }
        helper.succeed();
    }

    /** A saddlebag item entity destroyed by lava spills its contents. */
    public static void destroyedBagSpillsContents(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        Vec3 abs = helper.absoluteVec(new Vec3(2.5, 1, 2.5));
        ItemEntity bagEntity = new ItemEntity(level, abs.x, abs.y, abs.z, leatherBagWithItems());
        level.addFreshEntity(bagEntity);

        // The spill is asserted right after this call, so it must happen at the moment the entity
        // is destroyed, not on a later tick.
        bagEntity.hurtServer(level, level.damageSources().lava(), 1000.0f);
        helper.assertTrue(bagEntity.isRemoved(), "bag item entity should be destroyed by lava damage");
        // The spilled totals must match exactly what the bag held: 5 diamonds and 3 apples.
        helper.assertValueEqual(countItem(helper, Items.DIAMOND), 5, "spilled diamonds");
        helper.assertValueEqual(countItem(helper, Items.APPLE), 3, "spilled apples");
        helper.succeed();
    }

    /**
     * A bag-bearing unsaddled horse added to the level must not drop its bag synchronously on
     * join, but must have dropped it with its contents a few ticks later. A saddled horse keeps its
     * worn bag (control). Both horses are created with {@code EntitySpawnReason.LOAD} and added via
     * {@code level.addFreshEntity} rather than {@code helper.spawn}.
     */
    public static void joinWithBagButNoSaddleDropsNextTick(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        BlockPos unsaddledPos = helper.absolutePos(new BlockPos(1, 1, 1));
        BlockPos saddledPos = helper.absolutePos(new BlockPos(3, 1, 3));

        // Horses are created with LOAD and added through addFreshEntity, not helper.spawn, to go
        // through the level-join path.
        Horse unsaddled = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        Horse saddled = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        helper.assertTrue(unsaddled != null && saddled != null, "could not create horses");
        // The +0.5 centers each horse on its block.
        unsaddled.snapTo(unsaddledPos.getX() + 0.5, unsaddledPos.getY(), unsaddledPos.getZ() + 0.5);
        saddled.snapTo(saddledPos.getX() + 0.5, saddledPos.getY(), saddledPos.getZ() + 0.5);
        // Only this horse gets a saddle, so it serves as the control for keeping the bag.
        saddled.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));

        SaddlebagAccess.set(unsaddled, leatherBagWithItems());
        SaddlebagAccess.set(saddled, new ItemStack(ModItems.IRON_SADDLEBAG.get()));

        level.addFreshEntity(unsaddled);
        level.addFreshEntity(saddled);

        // Right after the join nothing may have been dropped yet.
        helper.assertTrue(!SaddlebagAccess.get(unsaddled).isEmpty(),
                "bag must not be dropped synchronously on join");
        // No item entity may exist yet, not even the bag from the unsaddled horse.
        helper.assertValueEqual(helper.getEntities(EntityTypes.ITEM).size(), 0,
                "item entities right after join");

        // Three ticks leaves time for the deferred drop to happen before the checks run.
        helper.runAfterDelay(3, () -> {
            helper.assertTrue(SaddlebagAccess.get(unsaddled).isEmpty(),
                    "unsaddled horse should have dropped its bag");

            List<ItemEntity> drops = helper.getEntities(EntityTypes.ITEM).stream()
                    .filter(e -> e.getItem().is(ModItems.LEATHER_SADDLEBAG.get()))
                    .toList();
            helper.assertValueEqual(drops.size(), 1, "dropped leather saddlebag entities");
            List<ItemStack> contents = SaddlebagItem.getContents(drops.get(0).getItem());
            // Slot 0 holding all 5 diamonds shows the bag was dropped with its contents.
            helper.assertTrue(contents.get(0).is(Items.DIAMOND) && contents.get(0).getCount() == 5,
                    "dropped bag slot 0: " + contents.get(0));

            // A saddled horse must keep its worn bag across the join.
            helper.assertTrue(SaddlebagAccess.get(saddled).is(ModItems.IRON_SADDLEBAG.get()),
                    "saddled horse must keep its bag");
            // The horses are discarded before succeeding so they do not stay in the level.
            unsaddled.discard();
            saddled.discard();
            helper.succeed();
        });
    }

}
