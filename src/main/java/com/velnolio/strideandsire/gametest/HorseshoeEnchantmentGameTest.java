package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.enchantment.HorseshoeEnchantments;
import com.velnolio.strideandsire.event.HorseshoeEnchantmentEffectHandler;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeEnchantmentKind;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeItem;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeMaterial;
import com.velnolio.strideandsire.registry.ModItems;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Verifies the horseshoe enchantment system end to end:
 * the eligibility gate, the vanilla enchantment checks, the anvil,
 * and the effect handlers.
 */
public final class HorseshoeEnchantmentGameTest {

    private HorseshoeEnchantmentGameTest() {
    }

    /**
     * Every horseshoe-exclusive enchantment.
     */
    private static final List<ResourceKey<Enchantment>> HORSESHOE_ENCHANTMENTS = List.of(
            HorseshoeEnchantments.FEATHER_STEP,
            HorseshoeEnchantments.FROST_STEP,
            HorseshoeEnchantments.LAVA_WALKER);

    // <editor-fold desc="Shared helpers">

    /** Freeze radius of vanilla Frost Walker II. */
    private static final double FROST_WALKER_II_RADIUS = 4.0;

    private static Holder<Enchantment> holder(GameTestHelper helper, ResourceKey<Enchantment> key) {
        // Fails the test with the missing key in the message rather than an unlabelled exception
        // from the empty Optional.
        return helper.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(key)
                .orElseThrow(() -> helper.assertionException(
                        Component.literal("enchantment not registered: " + key.identifier())));
    }

    /** A horseshoe stack, optionally enchanted at level 1. */
    private static ItemStack shoe(GameTestHelper helper, Item item,
                                  ResourceKey<Enchantment> enchantment) {
        // A null enchantment gives a plain horseshoe, which the tests use as the control.
        ItemStack stack = new ItemStack(item);
        if (enchantment != null) {
            stack.enchant(holder(helper, enchantment), 1);
        }
        return stack;
    }

    private static Item itemFor(HorseshoeMaterial material) {
        // The switch has no default, so a material added to the enum without an item here stops
        // the build instead of failing at run time.
        return switch (material) {
            case COPPER -> ModItems.COPPER_HORSESHOE.get();
            case IRON -> ModItems.IRON_HORSESHOE.get();
            case DIAMOND -> ModItems.DIAMOND_HORSESHOE.get();
            case GOLD -> ModItems.GOLD_HORSESHOE.get();
            case NETHERITE -> ModItems.NETHERITE_HORSESHOE.get();
        };
    }

    private static ResourceKey<Enchantment> keyFor(HorseshoeEnchantmentKind kind) {
        return switch (kind) {
            case FEATHER_STEP -> HorseshoeEnchantments.FEATHER_STEP;
            case FROST_STEP -> HorseshoeEnchantments.FROST_STEP;
            case LAVA_WALKER -> HorseshoeEnchantments.LAVA_WALKER;
        };
    }

    /**
     * A horse frozen by clearing its goals, so its motion is
     * scripted rather than driven by the AI.
     */
    private static Horse stillHorse(GameTestHelper helper, int x, int y, int z) {
        Horse horse = helper.spawn(EntityTypes.HORSE, x, y, z);
        // With no goals the horse stays where it spawned. The frozen-disk geometry and the spawn
        // positions over lava depend on that.
        horse.goalSelector.removeAllGoals(goal -> true);

        return horse;
    }

    /**
     * Build the anvil result of {@code input} plus {@code addition} through a real
     * {@code AnvilMenu}; an empty stack means no result.
     */
    private static ItemStack anvil(GameTestHelper helper, ItemStack input, ItemStack addition) {
        // A fresh mock player and menu for each call, so no result or cost state carries over
        // between anvil runs.
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        AnvilMenu menu = new AnvilMenu(0, player.getInventory());
        // Slot 0 is the item being enchanted, slot 1 the book, and slot 2 the output read below.
        menu.getSlot(0).set(input);
        menu.getSlot(1).set(addition);
        // Computes slot 2 directly, without waiting for a slot-change callback to do it.
        menu.createResult();

        return menu.getSlot(2).getItem();
    }

    // </editor-fold>

    // <editor-fold desc="Material gating">

    /**
     * {@code frost_step} is rejected on a netherite horseshoe by the gate,
     * {@code canEnchant}, the enchanting table and the anvil, while an iron
     * horseshoe accepts it.
     */
    public static void frostStepRejectedOnNetherite(GameTestHelper helper) {
        Holder<Enchantment> frost = holder(helper, HorseshoeEnchantments.FROST_STEP);
        ItemStack netherite = new ItemStack(ModItems.NETHERITE_HORSESHOE.get());
        ItemStack iron = new ItemStack(ModItems.IRON_HORSESHOE.get());

        helper.assertTrue(!HorseshoeEnchantments.isEligible(netherite,
                        HorseshoeEnchantments.FROST_STEP),
                "gate must reject frost_step on netherite");
        helper.assertTrue(!frost.value().canEnchant(netherite),
                "vanilla canEnchant must reject frost_step on netherite");
        helper.assertTrue(!frost.value().isPrimaryItem(netherite),
                "enchanting table must not offer frost_step on netherite");

        helper.assertTrue(frost.value().canEnchant(iron),
                "control: frost_step must be accepted on iron");

        // The anvil path, driven for real through AnvilMenu.
        ItemStack book = EnchantmentHelper.createBook(new EnchantmentInstance(frost, 1));
        // Copies go into the menu so the originals can be handed to the second anvil run and the
        // other checks unchanged.
        helper.assertTrue(anvil(helper, netherite.copy(), book.copy()).isEmpty(),
                "anvil must not produce a netherite horseshoe with frost_step");

        ItemStack ironResult = anvil(helper, iron.copy(), book.copy());
        // Level 1 shows the book's level carried over to the horseshoe, not just that the result
        // slot was filled.
        helper.assertTrue(EnchantmentHelper.getItemEnchantmentLevel(frost, ironResult) == 1,
                "control: anvil must apply frost_step to an iron horseshoe");

        helper.succeed();
    }

    /**
     * {@code lava_walker} is rejected on an iron horseshoe by the gate,
     * {@code canEnchant}, the enchanting table and the anvil, while a
     * netherite horseshoe accepts it.
     */
    public static void lavaWalkerRejectedOnIron(GameTestHelper helper) {
        Holder<Enchantment> lava = holder(helper, HorseshoeEnchantments.LAVA_WALKER);
        ItemStack iron = new ItemStack(ModItems.IRON_HORSESHOE.get());
        ItemStack netherite = new ItemStack(ModItems.NETHERITE_HORSESHOE.get());

        helper.assertTrue(!HorseshoeEnchantments.isEligible(iron,
                        HorseshoeEnchantments.LAVA_WALKER),
                "gate must reject lava_walker on iron");
        helper.assertTrue(!lava.value().canEnchant(iron),
                "vanilla canEnchant must reject lava_walker on iron");
        helper.assertTrue(!lava.value().isPrimaryItem(iron),
                "enchanting table must not offer lava_walker on iron");

        helper.assertTrue(lava.value().canEnchant(netherite),
                "control: lava_walker must be accepted on netherite");

        // The anvil path.
        ItemStack book = EnchantmentHelper.createBook(new EnchantmentInstance(lava, 1));
        helper.assertTrue(anvil(helper, iron.copy(), book.copy()).isEmpty(),
                "anvil must not produce an iron horseshoe with lava_walker");

        ItemStack netheriteResult = anvil(helper, netherite.copy(), book.copy());
        helper.assertTrue(EnchantmentHelper.getItemEnchantmentLevel(lava, netheriteResult) == 1,
                "control: anvil must apply lava_walker to a netherite horseshoe");

        helper.succeed();
    }

    /**
     * For every horseshoe and every horseshoe enchantment, the material's
     * allowance, the eligibility gate, {@code supported_items},
     * {@code primary_items} and the enchanting table must all agree.
     * Also checks that boots don't take horseshoe enchantments, that the
     * generic enchantments stay accepted and unrelated ones stay rejected.
     */
    public static void tagsMatchEligibilityMatrix(GameTestHelper helper) {
        for (HorseshoeMaterial material : HorseshoeMaterial.values()) {
            ItemStack stack = new ItemStack(itemFor(material));
            // Guards itemFor: a wrong mapping would make every row of the matrix below test the
            // wrong material.
            helper.assertTrue(stack.getItem() instanceof HorseshoeItem item
                            && item.getMaterial() == material,
                    "item/material mismatch for " + material);

            for (HorseshoeEnchantmentKind kind : HorseshoeEnchantmentKind.values()) {
                ResourceKey<Enchantment> key = keyFor(kind);
                Enchantment enchantment = holder(helper, key).value();
                // The material's allowance is the single source of truth, and all four checks must
                // match it, both accepting and rejecting.
                boolean expected = material.allowsEnchantment(kind);
                String where = "" + material + " x " + key.identifier();

                helper.assertValueEqual(HorseshoeEnchantments.isEligible(stack, key),
                        expected, "gate " + where);
                helper.assertValueEqual(enchantment.canEnchant(stack),
                        expected, "supported_items " + where);
                helper.assertValueEqual(enchantment.isPrimaryItem(stack),
                        expected, "primary_items " + where);
                // The table check goes through the stack and needs the holder, not the bare
                // enchantment.
                helper.assertValueEqual(
                        stack.canApplyAtEnchantingTable(holder(helper, key)),
                        expected, "table " + where);
            }

            // Horseshoes keep the generic enchantments.
            for (ResourceKey<Enchantment> generic : List.of(
                    Enchantments.UNBREAKING, Enchantments.MENDING)) {
                helper.assertTrue(holder(helper, generic).value().canEnchant(stack),
                        generic.identifier() + " must apply to " + material);
            }

            // And must not accept unrelated armor, weapon or tool enchantments.
            for (ResourceKey<Enchantment> unrelated : List.of(
                    Enchantments.FEATHER_FALLING,
                    Enchantments.FROST_WALKER,
                    Enchantments.PROTECTION,
                    Enchantments.SHARPNESS,
                    Enchantments.EFFICIENCY,
                    Enchantments.SOUL_SPEED)) {
                helper.assertTrue(!holder(helper, unrelated).value().canEnchant(stack),
                        unrelated.identifier() + " must not apply to " + material);
            }
        }

        // The gate and canEnchant must reject non-horseshoes.
        for (ResourceKey<Enchantment> key : HORSESHOE_ENCHANTMENTS) {
            // A new iron boots stack each time, so no enchantment from an earlier iteration can
            // affect the check.
            ItemStack boots = new ItemStack(Items.IRON_BOOTS);
            helper.assertTrue(!holder(helper, key).value().canEnchant(boots),
                    key.identifier() + " must not apply to boots");
            helper.assertTrue(!HorseshoeEnchantments.isEligible(boots, key),
                    "gate must reject boots for " + key.identifier());
        }

        // Frost Step and Lava Walker are mutually exclusive.
        helper.assertTrue(!Enchantment.areCompatible(
                        holder(helper, HorseshoeEnchantments.FROST_STEP),
                        holder(helper, HorseshoeEnchantments.LAVA_WALKER)),
                "frost_step and lava_walker must be mutually exclusive");

        helper.succeed();
    }

    // </editor-fold>

    // <editor-fold desc="Feather Step: no fall damage while ridden">

    /**
     * A feather-step horse takes no fall damage, and neither does its rider;
     * a plain horse and its rider still take both &mdash; the control proves the
     * scenario actually deals damage.
     */
    public static void featherStepNegatesFallDamage(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();

        Horse feather = helper.spawn(EntityTypes.HORSE, 1, 1, 1);
        Horse plain = helper.spawn(EntityTypes.HORSE, 3, 1, 3);
        HorseshoeAccess.set(feather, shoe(helper, ModItems.IRON_HORSESHOE.get(),
                HorseshoeEnchantments.FEATHER_STEP));
        HorseshoeAccess.set(plain, shoe(helper, ModItems.IRON_HORSESHOE.get(), null));

        Player featherRider = helper.makeMockPlayer(GameType.SURVIVAL);
        Player plainRider = helper.makeMockPlayer(GameType.SURVIVAL);
        // finally dismounts both mock players even when an assertion throws midway.
        try {
            helper.assertTrue(featherRider.startRiding(feather, true, false),
                    "could not mount feather horse");
            helper.assertTrue(plainRider.startRiding(plain, true, false),
                    "could not mount plain horse");

            // Protected run: a 20 block fall.
            float horseStart = feather.getHealth();
            float riderStart = featherRider.getHealth();
            // causeFallDamage reports whether damage landed, so false here means the fall was
            // negated, not just reduced.
            helper.assertTrue(!feather.causeFallDamage(
                            20.0, 1.0F, level.damageSources().fall()),
                    "feather-step horse must not be hurt by a 20 block fall");
            helper.assertValueEqual(feather.getHealth(), horseStart, "feather-step horse health");
            helper.assertValueEqual(featherRider.getHealth(), riderStart,
                    "rider of feather-step horse health");

            // The rider's own fall is negated too.
            featherRider.causeFallDamage(20.0, 1.0F, level.damageSources().fall());
            helper.assertValueEqual(featherRider.getHealth(), riderStart,
                    "rider of feather-step horse health (own fall)");

            // Control run: same drop, plain horse — fall damage must land.
            float plainStart = plain.getHealth();
            float plainRiderStart = plainRider.getHealth();
            // Same 20 block distance and multiplier as the protected run, so the two runs differ
            // only in the enchantment.
            helper.assertTrue(plain.causeFallDamage(
                            20.0, 1.0F, level.damageSources().fall()),
                    "control: plain horse must be hurt by a 20 block fall");
            helper.assertTrue(plain.getHealth() < plainStart,
                    "control: plain horse health did not drop");
            helper.assertTrue(plainRider.getHealth() < plainRiderStart,
                    "control: rider of plain horse health did not drop");
        } finally {
            featherRider.stopRiding();
            plainRider.stopRiding();
        }

        helper.succeed();
    }

    // </editor-fold>

    // <editor-fold desc="Frost Step: freezes a Frost Walker II area">

    /** 11x11 fluid pool at y=0 with a stone rim, spanning relative x/z 0..10. */
    private static void buildPool(GameTestHelper helper,
                                  Block fluidBlock) {
        for (int x = 0; x <= 10; x++) {
            for (int z = 0; z <= 10; z++) {
                // Example: of the 121 blocks, 40 form the rim and 3 the walkway, which leaves 78
                // fluid blocks.
                boolean rim = x == 0 || z == 0 || x == 10 || z == 10;
                // Short dry stone walkway in the middle of the pool.
                boolean path = (z == 5 && x >= 4 && x <= 6);
                helper.setBlock(x, 0, z, (rim || path) ? Blocks.STONE : fluidBlock);
            }
        }
    }

    /**
     * Verify the frosted-ice disk around {@code horse}: pool blocks inside
     * {@link #FROST_WALKER_II_RADIUS} must be {@code FROSTED_ICE}, pool blocks
     * outside must still be water.
     */
    private static void assertFrozenDisk(GameTestHelper helper, AbstractHorse horse) {
        // Block positions below are relative, so the horse's absolute position is moved into the
        // same frame.
        BlockPos origin = helper.absolutePos(BlockPos.ZERO);
        double hx = horse.getX() - origin.getX();
        double hz = horse.getZ() - origin.getZ();

        // Only the interior 1..9 is checked. The rim is stone and never freezes.
        for (int x = 1; x <= 9; x++) {
            for (int z = 1; z <= 9; z++) {
                if (z == 5 && x >= 4 && x <= 6) {
                    // walkway — not part of the freeze area
                    continue;
                }
                // Distance is measured to block centres. Example: with the horse at relative (5.5,
                // 5.5), block (9,5) gives dx = 4 and dist² = 16, which is not below 16, so it must
                // still be water.
                double dx = (x + 0.5) - hx;
                double dz = (z + 0.5) - hz;
                // Strict less-than: a block exactly at radius 4 counts as outside.
                boolean inside = dx * dx + dz * dz < FROST_WALKER_II_RADIUS * FROST_WALKER_II_RADIUS;

                Block expected = inside ? Blocks.FROSTED_ICE : Blocks.WATER;
                Block actual = helper.getBlockState(new BlockPos(x, 0, z)).getBlock();
                helper.assertTrue(actual == expected,
                        "at (" + x + ",0," + z + ") dist^2=" + (dx * dx + dz * dz)
                                + " expected " + expected + " but was " + actual);
            }
        }
    }

    /**
     * A frost-step horse freezes a Frost Walker II sized disk of the water
     * around it; moving it freezes further water, and the frosted ice melts
     * through its own vanilla block tick.
     */
    public static void frostStepFreezesWaterLikeFrostWalkerII(GameTestHelper helper) {
        buildPool(helper, Blocks.WATER);
        Horse horse = stillHorse(helper, 5, 1, 5);
        HorseshoeAccess.set(horse, shoe(helper, ModItems.COPPER_HORSESHOE.get(),
                HorseshoeEnchantments.FROST_STEP));

        helper.startSequence()
                .thenWaitUntil(() -> {
                    // thenWaitUntil retries each tick until these assertions pass, so the disk is
                    // checked only once the horse has landed.
                    helper.assertTrue(horse.onGround(), "horse not on ground yet");
                    assertFrozenDisk(helper, horse);
                })
                .thenExecute(() -> {
                    // (9,0,5) sits exactly at distance 4 from the start position, so it is still
                    // water here.
                    helper.assertBlockPresent(Blocks.WATER, 9, 0, 5);

                    BlockPos target = helper.absolutePos(new BlockPos(6, 1, 5));
                    // Moving to centre x 6.5 puts (9,0,5) at dx = 3 and dist² = 9, inside the
                    // radius, so it must now freeze.
                    horse.snapTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
                })
                .thenWaitUntil(() -> helper.assertBlockPresent(Blocks.FROSTED_ICE, 9, 0, 5))
                .thenExecute(() -> helper.assertTrue(
                        helper.getLevel().getBlockTicks().hasScheduledTick(
                                helper.absolutePos(new BlockPos(9, 0, 5)), Blocks.FROSTED_ICE),
                        "frosted ice must melt through its own vanilla block tick"))
                .thenSucceed();
    }

    /**
     * Frost-step horses that are killed or removed from the level must stop
     * being tracked by the frost handler, and the ice they left keeps
     * decaying through vanilla block ticks.
     */
    public static void frostStepHorseRemovedMidTick(GameTestHelper helper) {
        buildPool(helper, Blocks.WATER);
        Horse killed = stillHorse(helper, 5, 1, 5);
        HorseshoeAccess.set(killed, shoe(helper, ModItems.IRON_HORSESHOE.get(),
                HorseshoeEnchantments.FROST_STEP));
        Horse ridden = stillHorse(helper, 4, 1, 5);
        HorseshoeAccess.set(ridden, shoe(helper, ModItems.COPPER_HORSESHOE.get(),
                HorseshoeEnchantments.FROST_STEP));
        Player rider = helper.makeMockPlayer(GameType.SURVIVAL);
        // Runs however the test ends, so the mock rider never stays mounted.
        helper.addCleanup(done -> rider.stopRiding());

        helper.startSequence()
                .thenWaitUntil(() -> {
                    // wait until both horses have frozen water and are tracked
                    helper.assertBlockPresent(Blocks.FROSTED_ICE, 5, 0, 4);
                    helper.assertTrue(HorseshoeEnchantmentEffectHandler
                                    .isTrackingFrostPosition(killed),
                            "killed horse not tracked yet");
                    helper.assertTrue(HorseshoeEnchantmentEffectHandler
                                    .isTrackingFrostPosition(ridden),
                            "ridden horse not tracked yet");
                })
                .thenExecute(() -> {
                    // Mounting first means the horse is discarded right after losing a passenger,
                    // which exercises removal of a horse that was ridden.
                    helper.assertTrue(rider.startRiding(ridden, true, false),
                            "could not mount horse");
                    killed.kill(helper.getLevel());
                    rider.stopRiding();
                    ridden.discard();
                })
                .thenIdle(5)
                .thenExecute(() -> {
                    helper.assertTrue(!killed.isAlive(), "horse should be dead");
                    helper.assertTrue(ridden.isRemoved(), "horse should be removed");
                    helper.assertTrue(!HorseshoeEnchantmentEffectHandler
                                    .isTrackingFrostPosition(killed),
                            "dead horse still tracked by the frost handler");
                    helper.assertTrue(!HorseshoeEnchantmentEffectHandler
                                    .isTrackingFrostPosition(ridden),
                            "removed horse still tracked by the frost handler");
                    // the ice left behind still melts through vanilla's own block tick
                    helper.assertTrue(helper.getLevel().getBlockTicks()
                                    .hasScheduledTick(
                                            helper.absolutePos(new BlockPos(5, 0, 4)),
                                            Blocks.FROSTED_ICE),
                            "ice decay must be a vanilla block tick");
                })
                .thenSucceed();
    }

    // </editor-fold>

    // <editor-fold desc="Lava Walker: lava surface, no fall damage">

    /**
     * Tames and saddles {@code horse} and mounts a mock rider that controls it
     * as a client would, so the server does not simulate the horse's movement.
     */
    private static Player mountController(GameTestHelper helper, AbstractHorse horse) {
        horse.setTamed(true);
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));

        // A real player subclass rather than helper.makeMockPlayer, so isClientAuthoritative can
        // be overridden.
        Player rider = new Player(helper.getLevel(), new GameProfile(
                UUID.randomUUID(), "test-mock-rider")) {
            @Override
            public GameType gameMode() {
                return GameType.SURVIVAL;
            }

            // Marks the rider as client-controlled.
            @Override
            public boolean isClientAuthoritative() {
                // A client-authoritative controlling rider makes the server stop simulating the
                // horse. The only fall distance it gets then comes from the scripted
                // doCheckFallDamage calls.
                return true;
            }
        };
        helper.assertTrue(rider.startRiding(horse, true, false), "could not mount horse");
        // guard the scenario itself: the mock rider must be the controlling passenger
        helper.assertTrue(horse.getControllingPassenger() == rider,
                "rider must control the horse");
        // If the server still simulated the horse, its own gravity and collisions would mix with
        // the scripted fall checks.
        helper.assertTrue(!horse.canSimulateMovement(),
                "server must not simulate a rider-controlled horse");
        helper.addCleanup(done -> rider.stopRiding());
        return rider;
    }

    /**
     * A ridden lava-walker horse that accumulated fall distance over lava
     * takes no fall damage on landing, and neither does its rider; a control
     * horse without the enchantment and its rider both take fall damage.
     */
    public static void lavaWalkerRiddenNoFallDamageOnLanding(GameTestHelper helper) {
        buildPool(helper, Blocks.LAVA);
        ServerLevel level = helper.getLevel();
        Horse walker = stillHorse(helper, 2, 2, 2);
        HorseshoeAccess.set(walker, shoe(helper, ModItems.NETHERITE_HORSESHOE.get(),
                HorseshoeEnchantments.LAVA_WALKER));
        Horse control = stillHorse(helper, 8, 2, 8);
        HorseshoeAccess.set(control, shoe(helper, ModItems.NETHERITE_HORSESHOE.get(), null));
        Player walkerRider = mountController(helper, walker);
        Player controlRider = mountController(helper, control);

        BlockPos lavaPos = helper.absolutePos(new BlockPos(2, 0, 2));
        // The surface is the lava block's y plus the fluid's height, a fraction of a block above
        // the block's base.
        double surface = lavaPos.getY() + level.getFluidState(lavaPos)
                .getHeight(level, lavaPos);
        for (Horse horse : List.of(walker, control)) {
            horse.snapTo(horse.getX(), surface, horse.getZ());
            // snapTo moves only the horse, so each rider is put back onto its mount here.
            horse.getPassengers().forEach(horse::positionRider);
        }

        // Array so the lambdas can write the values. Index 0 and 1 are the walker and its rider, 2
        // and 3 the control and its rider.
        float[] start = new float[4];
        helper.startSequence()
                .thenExecute(() -> {
                    start[0] = walker.getHealth();
                    start[1] = walkerRider.getHealth();
                    start[2] = control.getHealth();
                    start[3] = controlRider.getHealth();
                })
                // accumulate fall distance with airborne fall checks
                .thenExecuteFor(40, () -> {
                    for (Horse horse : List.of(walker, control)) {
                        horse.doCheckFallDamage(0.0, -0.3, 0.0, false);
                    }
                })
                .thenExecute(() -> {
                    // Only the control is asserted here, proving the scripted fall accumulates at
                    // all.
                    helper.assertTrue(control.fallDistance > 6.0,
                            "control: fall distance should accumulate, was "
                                    + control.fallDistance);

                    // land both horses on the stone walkway
                    BlockPos land = helper.absolutePos(new BlockPos(4, 1, 5));
                    walker.snapTo(land.getX() + 0.5, land.getY(), land.getZ() + 0.5);
                    BlockPos land2 = helper.absolutePos(new BlockPos(6, 1, 5));
                    control.snapTo(land2.getX() + 0.5, land2.getY(), land2.getZ() + 0.5);

                    // grounded fall check, as a landing move would run it
                    walker.doCheckFallDamage(0.0, -0.1, 0.0, true);
                    control.doCheckFallDamage(0.0, -0.1, 0.0, true);

                    helper.assertValueEqual(walker.getHealth(), start[0],
                            "lava walker horse health after landing");
                    helper.assertValueEqual(walkerRider.getHealth(), start[1],
                            "lava walker rider health after landing"
                                    + " (last damage: " + walkerRider.getLastDamageSource()
                                    + ", fall=" + walkerRider.fallDistance + ")");
                    // Requiring the last damage to be a fall means lava or fire damage from the
                    // time over the pool cannot satisfy the control.
                    helper.assertTrue(control.getHealth() < start[2]
                                    && control.getLastDamageSource() != null
                                    && control.getLastDamageSource().is(DamageTypes.FALL),
                            "control: horse without Lava Walker should take fall damage");
                    helper.assertTrue(controlRider.getHealth() < start[3]
                                    && controlRider.getLastDamageSource() != null
                                    && controlRider.getLastDamageSource().is(DamageTypes.FALL),
                            "control: its rider should take fall damage");
                })
                .thenSucceed();
    }

    /**
     * A {@code lava_walker} horse stands on the lava surface, stays alive and
     * is never in the lava; a plain netherite horse sinks.
     */
    public static void lavaWalkerStandsOnLava(GameTestHelper helper) {
        buildPool(helper, Blocks.LAVA);
        ServerLevel level = helper.getLevel();
        Horse walker = stillHorse(helper, 2, 2, 2);
        HorseshoeAccess.set(walker, shoe(helper, ModItems.NETHERITE_HORSESHOE.get(),
                HorseshoeEnchantments.LAVA_WALKER));
        Horse sinker = stillHorse(helper, 8, 2, 8);
        HorseshoeAccess.set(sinker, shoe(helper, ModItems.NETHERITE_HORSESHOE.get(), null));

        BlockPos lavaPos = helper.absolutePos(new BlockPos(2, 0, 2));
        double surface = lavaPos.getY() + level.getFluidState(lavaPos)
                .getHeight(level, lavaPos);
        // small allowance for rounding at the surface
        double tolerance = 0.001;

        helper.startSequence()
                // let both horses settle, then check the walker stays on the lava
                .thenIdle(20)
                .thenExecuteFor(40, () -> {
                    helper.assertTrue(walker.isAlive(), "walker died");
                    helper.assertTrue(walker.getY() >= surface - tolerance,
                            "walker sank: y=" + walker.getY() + " surface=" + surface);
                    helper.assertTrue(!walker.isInLava(),
                            "walker must stand on, not in, the lava");
                })
                .thenExecute(() -> helper.assertTrue(
                        sinker.getY() < surface - 0.3,
                        "control: plain netherite horse should sink, y=" + sinker.getY()
                                + " surface=" + surface))
                .thenSucceed();
    }

    // </editor-fold>
}
