package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.event.HorseshoePassiveEffectHandler;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Covers how each saddlebag tier fares when its horse dies to an explosion or to fire, and the
 * gold saddlebag's piglin neutrality.
 */
public final class SaddlebagBonusEffectGameTest {

    /**
     * Holds only static test methods and is never instantiated.
     */
    private SaddlebagBonusEffectGameTest() {
    }

    /** Iron saddlebag survives an explosion death: item intact, contents kept. */
    public static void ironBagKeepsContentsOnExplosionDeath(GameTestHelper helper) {
        helper.makeFloor();
        // bagHorse sets health to 1, so the small explosion below is enough to kill.
        Horse horse = bagHorse(helper, 2, ModItems.IRON_SADDLEBAG.get(), true);

        explodeAt(helper, horse.position());
        helper.assertTrue(horse.isDeadOrDying(), "horse should die to the explosion");
        expectSingleDrop(helper, ModItems.IRON_SADDLEBAG.get(), true);
    }

    /** Diamond saddlebag also survives an explosion death with contents kept. */
    public static void diamondBagKeepsContentsOnExplosionDeath(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = bagHorse(helper, 2, ModItems.DIAMOND_SADDLEBAG.get(), true);

        explodeAt(helper, horse.position());
        helper.assertTrue(horse.isDeadOrDying(), "horse should die to the explosion");
        expectSingleDrop(helper, ModItems.DIAMOND_SADDLEBAG.get(), true);
    }

    /** Diamond saddlebag loses its contents on a lava death; the empty bag still drops. */
    public static void diamondBagLosesContentsOnFireDeath(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = bagHorse(helper, 2, ModItems.DIAMOND_SADDLEBAG.get(), true);

        killBy(helper, horse, helper.getLevel().damageSources().lava());
        expectSingleDrop(helper, ModItems.DIAMOND_SADDLEBAG.get(), false);
    }

    /** Leather saddlebag loses its contents on an explosion death; the empty bag still drops. */
    public static void leatherBagLosesContentsOnExplosionDeath(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = bagHorse(helper, 2, ModItems.LEATHER_SADDLEBAG.get(), true);

        explodeAt(helper, horse.position());
        helper.assertTrue(horse.isDeadOrDying(), "horse should die to the explosion");
        expectSingleDrop(helper, ModItems.LEATHER_SADDLEBAG.get(), false);
    }

    /**
     * One explosion killing a horse with an iron bag AND one with a leather bag: the iron drops
     * with contents kept, the leather drops empty.
     */
    public static void sameExplosionOnlyIronKeepsContents(GameTestHelper helper) {
        helper.makeFloor();
        Horse iron = bagHorse(helper, 1, ModItems.IRON_SADDLEBAG.get(), true);
        Horse leather = bagHorse(helper, 3, ModItems.LEATHER_SADDLEBAG.get(), true);

        // Detonating at the midpoint of the two horses puts both at the same distance, so both
        // take the same blast.
        explodeAt(helper, iron.position().add(leather.position()).scale(0.5));
        helper.assertTrue(iron.isDeadOrDying() && leather.isDeadOrDying(),
                "both horses should die to the one explosion");

        // Both assertions share one succeedWhen, so the test passes only once both drops exist
        // with the right contents.
        helper.succeedWhen(() -> {
            assertDrop(helper, ModItems.IRON_SADDLEBAG.get(), true);
            assertDrop(helper, ModItems.LEATHER_SADDLEBAG.get(), false);
        });
    }

    /**
     * Control: a bagless, saddled horse killed by an explosion drops exactly one saddle
     * (guaranteed via {@code setGuaranteedDrop}) and nothing but vanilla items.
     */
    public static void noBagExplosionDeathDropsVanilla(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        // Tamed, saddled and at 1 health, like the bag horses, so the only difference is the
        // missing saddlebag.
        horse.setTamed(true);
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        // Without a guaranteed drop the saddle could randomly fail to drop, and the count of 1
        // would be flaky.
        horse.setGuaranteedDrop(EquipmentSlot.SADDLE);
        horse.setHealth(1.0f);

        explodeAt(helper, horse.position());
        helper.assertTrue(horse.isDeadOrDying(), "horse should die to the explosion");

        helper.succeedWhen(() -> {
            List<ItemEntity> drops = helper.getEntities(EntityTypes.ITEM);
            helper.assertValueEqual(
                    drops.stream().filter(e -> e.getItem().is(Items.SADDLE)).count(), 1L, "saddle drops");
            for (ItemEntity drop : drops) {
                ItemStack s = drop.getItem();
                // Leather is allowed because a horse can drop it as loot; any saddlebag or other
                // item fails the test.
                helper.assertTrue(s.is(Items.SADDLE) || s.is(Items.LEATHER),
                        "unexpected non-vanilla drop " + s);
            }
        });
    }

    /**
     * An EMPTY netherite saddlebag dropped on a lava death is fire-immune, survives lava damage and
     * stays empty.
     */
    public static void emptyNetheriteBagSurvivesFireDeath(GameTestHelper helper) {
        helper.makeFloor();
        // withItems is false, so the bag is dropped empty.
        Horse horse = bagHorse(helper, 2, ModItems.NETHERITE_SADDLEBAG.get(), false);

        ServerLevel level = helper.getLevel();
        horse.hurtServer(level, level.damageSources().lava(), Float.MAX_VALUE);
        helper.assertTrue(horse.isDeadOrDying(), "horse should die to lava");

        Item bag = ModItems.NETHERITE_SADDLEBAG.get();
        helper.succeedWhen(() -> {
            ItemEntity drop = singleDrop(helper, bag);
            helper.assertTrue(drop.fireImmune(), "netherite saddlebag drop must be fire-immune");
            // hurtServer returns false when the damage is refused; isAlive confirms the drop was
            // not removed anyway.
            helper.assertTrue(!drop.hurtServer(level, level.damageSources().lava(), 100.0f) && drop.isAlive(),
                    "netherite saddlebag drop must survive lava damage");
            helper.assertTrue(SaddlebagItem.getContents(drop.getItem()).stream().allMatch(ItemStack::isEmpty),
                    "empty bag should still be empty");
        });
    }

    /** Netherite saddlebag keeps its contents on a fire death. */
    public static void netheriteBagKeepsContentsOnFireDeath(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = bagHorse(helper, 2, ModItems.NETHERITE_SADDLEBAG.get(), true);

        // Uses in-fire damage instead of lava, so keeping contents is checked against a second
        // fire source.
        killBy(helper, horse, helper.getLevel().damageSources().inFire());
        expectSingleDrop(helper, ModItems.NETHERITE_SADDLEBAG.get(), true);
    }

    /** Iron saddlebag loses its contents on a lava death; the empty bag still drops. */
    public static void ironBagLosesContentsOnFireDeath(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = bagHorse(helper, 2, ModItems.IRON_SADDLEBAG.get(), true);

        killBy(helper, horse, helper.getLevel().damageSources().lava());
        expectSingleDrop(helper, ModItems.IRON_SADDLEBAG.get(), false);
    }

    /** A horse with an EMPTY iron bag dying to an explosion drops the bag, still empty. */
    public static void emptyIronBagExplosionDeathDoesNotThrow(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = bagHorse(helper, 2, ModItems.IRON_SADDLEBAG.get(), false);

        explodeAt(helper, horse.position());
        helper.assertTrue(horse.isDeadOrDying(), "horse should die to the explosion");

        Item bag = ModItems.IRON_SADDLEBAG.get();
        // This covers the explosion-death drop when the bag has no contents at all.
        helper.succeedWhen(() -> helper.assertTrue(
                SaddlebagItem.getContents(singleDrop(helper, bag).getItem()).stream().allMatch(ItemStack::isEmpty),
                "empty bag should still be empty"));
    }

    /**
     * A rider of a gold-saddlebag horse is piglin-neutral even with an iron horseshoe, while a
     * rider of a leather-saddlebag, iron-shod horse is not. Checked through
     * {@link HorseshoePassiveEffectHandler#mountMakesPiglinsNeutral} on a mounted mock player.
     */
    public static void goldBagMakesPiglinsNeutral(GameTestHelper helper) {
        helper.makeFloor();
        Horse gold = helper.spawn(EntityTypes.HORSE, 1, 1, 2);
        Horse leather = helper.spawn(EntityTypes.HORSE, 3, 1, 2);
        // Both horses wear an iron horseshoe, so the saddlebag tier is the only difference between
        // them.
        HorseshoeAccess.set(gold, new ItemStack(ModItems.IRON_HORSESHOE.get()));
        HorseshoeAccess.set(leather, new ItemStack(ModItems.IRON_HORSESHOE.get()));
        SaddlebagAccess.set(gold, new ItemStack(ModItems.GOLD_SADDLEBAG.get()));
        SaddlebagAccess.set(leather, new ItemStack(ModItems.LEATHER_SADDLEBAG.get()));

        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // stopRiding in finally leaves the mock player dismounted even if an assertion throws.
        try {
            // The mount result is asserted, because the neutrality check means nothing if the
            // player is not riding.
            helper.assertTrue(player.startRiding(gold, true, false), "could not mount gold-bag horse");
            helper.assertTrue(HorseshoePassiveEffectHandler.mountMakesPiglinsNeutral(player),
                    "rider of a gold-saddlebag horse must be neutral even with an iron horseshoe");

            // Dismount first so the second check sees only the leather-bag horse as the mount.
            player.stopRiding();
            helper.assertTrue(player.startRiding(leather, true, false), "could not mount leather-bag horse");
            helper.assertTrue(!HorseshoePassiveEffectHandler.mountMakesPiglinsNeutral(player),
                    "rider of a leather-saddlebag, iron-shod horse must not be neutral");
        } finally {
            player.stopRiding();
        }
        helper.succeed();
    }

    // --- helpers ---

    /**
     * Spawn a horse at column x wearing the given bag item, optionally holding 5 diamonds in
     * slot 2, and set it to 1 health.
     */
    private static Horse bagHorse(GameTestHelper helper, int x, Item bagItem, boolean withItems) {
        Horse horse = helper.spawn(EntityTypes.HORSE, x, 1, 2);
        ItemStack bag = new ItemStack(bagItem);
        if (withItems) {
            // Slots 0 and 1 stay empty and slot 2 holds 5 diamonds; assertDrop checks exactly this
            // layout.
            SaddlebagItem.setContents(bag, List.of(
                    ItemStack.EMPTY, ItemStack.EMPTY, new ItemStack(Items.DIAMOND, 5)));
        }
        SaddlebagAccess.set(horse, bag);
        // At 1 health, the power-1.5 explosion and every lethal hit in these tests are sure to
        // kill.
        horse.setHealth(1.0f);
        return horse;
    }

    /** Detonate a small explosion with no source half a block above the given position. */
    private static void explodeAt(GameTestHelper helper, Vec3 pos) {
        // The blast point is raised half a block above the given position.
        Vec3 abs = pos.add(0, 0.5, 0);
        // With ExplosionInteraction.NONE no blocks are broken, so the floor stays and the drops
        // remain in the test area.
        helper.getLevel().explode(null, abs.x(), abs.y(), abs.z(), 1.5f,
                Level.ExplosionInteraction.NONE);
    }

    /** Deal lethal damage of the given source to the horse and assert it dies. */
    private static void killBy(GameTestHelper helper, Horse horse, DamageSource source) {
        // Float.MAX_VALUE makes the death certain whatever the health or armor.
        horse.hurtServer(helper.getLevel(), source, Float.MAX_VALUE);
        helper.assertTrue(horse.isDeadOrDying(), "horse should die to " + source);
    }

    /** Succeed once exactly one drop of the bag exists with the expected contents. */
    private static void expectSingleDrop(GameTestHelper helper, Item bag, boolean contentsIntact) {
        // Retried every tick until the drop exists and passes, or the test times out.
        helper.succeedWhen(() -> assertDrop(helper, bag, contentsIntact));
    }

    /** Exactly one saddlebag {@link ItemEntity} for {@code bag}; asserts the count. */
    private static ItemEntity singleDrop(GameTestHelper helper, Item bag) {
        List<ItemEntity> drops = helper.getEntities(EntityTypes.ITEM).stream()
                .filter(e -> e.getItem().is(bag))
                .toList();
        // The count assertion throws before get(0) can run on an empty list.
        helper.assertValueEqual(drops.size(), 1, "dropped " + bag + " count");
        return drops.get(0);
    }

    /** Assert exactly one live saddlebag item entity of {@code bag} exists and holds the expected contents. */
    private static void assertDrop(GameTestHelper helper, Item bag, boolean contentsIntact) {
        ItemEntity drop = singleDrop(helper, bag);
        // Rules out a drop that the explosion or fire has already destroyed.
        helper.assertTrue(drop.isAlive(), "dropped " + bag + " must not be destroyed");
        NonNullList<ItemStack> contents = SaddlebagItem.getContents(drop.getItem());
        helper.assertValueEqual(contents.size(), 9, "contents size");
        for (int i = 0; i < contents.size(); i++) {
            ItemStack s = contents.get(i);
            // When contents are not expected intact, all nine slots must be empty, slot 2
            // included.
            if (i == 2 && contentsIntact) {
                helper.assertTrue(s.is(Items.DIAMOND) && s.getCount() == 5,
                        bag + " slot 2 should still hold 5 diamonds, got " + s);
            } else {
                helper.assertTrue(s.isEmpty(), bag + " slot " + i + " should be empty, got " + s);
            }
        }
    }
}
