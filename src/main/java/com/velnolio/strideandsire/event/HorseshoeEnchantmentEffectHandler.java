/*
 * Applies Feather Step, Frost Step and Lava Walker from the worn shoe and charges durability for
 * each through HorseshoeDurabilityHandler. Fall events are handled for a Feather Step horse and
 * its riders, but only the horse's damaging falls cost durability. Each living tick runs Frost
 * Step and then Lava Walker. Frost Step runs once per block entered, tracked in a static weak map
 * that is cleared when the horse dies, is removed, leaves its level or loses the enchantment. Lava
 * Walker holds the horse on a shallow lava surface and sinks it slowly in deeper lava.
 */
package com.velnolio.strideandsire.event;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.enchantment.HorseshoeEnchantments;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.LongSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.ReplaceDisk;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;

/**
 * Applies the effects of the horseshoe enchantments to the horse wearing the shoe.
 */
public final class HorseshoeEnchantmentEffectHandler {

    /**
     * With the disk's perLevel(3, 1) curve, level 2 gives radius 3 + 1 = 4, matching the 9 by 9
     * area counted in tickFrostStep.
     */
    public static final int FROST_WALKER_EQUIVALENT_LEVEL = 2;
    /**
     * A horse more than half a block below the lava surface is buoyed rather than held up.
     */
    private static final double LAVA_STAND_MAX_DEPTH = 0.5D;
    /**
     * Tolerance above the surface within which the horse still counts as standing on it.
     */
    private static final double LAVA_SURFACE_EPSILON = 1.0E-4D;
    /**
     * Weak keys let an entry go once its horse entity is no longer referenced elsewhere; entries
     * are written only on the server.
     */
    private static final Map<AbstractHorse, BlockPos> LAST_FROST_POS = new WeakHashMap<>();

    private HorseshoeEnchantmentEffectHandler() {
    }

    public static void register() {
        LivingFallEvent.BUS.addListener(HorseshoeEnchantmentEffectHandler::onLivingFall);
        LivingEvent.LivingTickEvent.BUS.addListener(HorseshoeEnchantmentEffectHandler::onLivingTick);
        EntityLeaveLevelEvent.BUS.addListener(HorseshoeEnchantmentEffectHandler::onLeaveLevel);
    }

    private static int level(AbstractHorse horse, ResourceKey<Enchantment> e) {
        return HorseshoeEnchantments.effectiveLevel(horse.level(), HorseshoeAccess.get(horse), e);
    }

    private static boolean isActive(AbstractHorse horse) {
        return horse.isAlive() && !horse.isRemoved();
    }

    /**
     * An inactive horse only loses its frost position; neither effect runs for it.
     */
    private static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof AbstractHorse horse) || !HorseshoeAccess.isEligible(horse)) {
            return;
        }
        if (!isActive(horse)) {
            forgetFrostPosition(horse);
            return;
        }

        tickFrostStep(horse);
        tickLavaWalker(horse);
    }

    private static void onLeaveLevel(EntityLeaveLevelEvent event) {
        if (event.getLevel().isClientSide()
                || !(event.getEntity() instanceof AbstractHorse horse)) {
            return;
        }
        forgetFrostPosition(horse);
    }

    public static boolean hasFeatherStep(AbstractHorse horse) {
        return isActive(horse) && level(horse, HorseshoeEnchantments.FEATHER_STEP) > 0;
    }

    /**
     * Returns true, cancelling the fall, for a Feather Step horse and for any entity riding one;
     * riders never cost durability.
     */
    private static boolean onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof AbstractHorse horse && hasFeatherStep(horse)) {
            if (wouldTakeFallDamage(horse, event.getDistance(), event.getDamageMultiplier())) {
                onFeatherStepNegatedFall(horse, event.getDistance());
            }
            return true;
        }
        return entity.getVehicle() instanceof AbstractHorse mount && hasFeatherStep(mount);
    }

    /**
     * Example with both multipliers 1 and a safe distance of 3: a fall of 4 gives floor(1.000001)
     * = 1, so the shoe is charged. Fall-damage-immune types are never charged.
     */
    private static boolean wouldTakeFallDamage(
            LivingEntity entity,
            double distance,
            float damageMultiplier
    ) {
        if (entity.is(EntityTypeTags.FALL_DAMAGE_IMMUNE)) {
            return false;
        }

        // Same fall-damage calculation as vanilla: a fall exactly at the safe distance
        // truncates to zero damage.
        double effectiveDistance = (distance + 1.0E-6D)
                - entity.getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        return Mth.floor(effectiveDistance
                * damageMultiplier
                * entity.getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER)) > 0;
    }

    private static void onFeatherStepNegatedFall(AbstractHorse horse, double distance) {
        if (horse.level().isClientSide()) {
            return;
        }

        HorseshoeDurabilityHandler.consume(
                horse, HorseshoeDurabilityHandler.Trigger.FEATHER_STEP_FALL);
    }

    /** Frost Step's disk that turns water under the horse into frosted ice. */
    private static final class FrostDisk {
        // Vanilla Frost Walker's radius curve, applied at a fixed equivalent level.
        static final ReplaceDisk DISK = new ReplaceDisk(
                new LevelBasedValue.Clamped(
                        LevelBasedValue.perLevel(3.0F, 1.0F),
                        0.0F,
                        16.0F
                ),
                LevelBasedValue.constant(1.0F),
                new Vec3i(0, -1, 0),
                Optional.of(BlockPredicate.allOf(
                        BlockPredicate.matchesTag(Direction.UP, BlockTags.AIR),
                        BlockPredicate.matchesBlocks(Blocks.WATER),
                        BlockPredicate.matchesFluids(Fluids.WATER),
                        BlockPredicate.unobstructed()
                )),
                BlockStateProvider.holderOf(Blocks.FROSTED_ICE),
                Optional.of(GameEvent.BLOCK_PLACE)
        );
    }

    /**
     * Runs on the server only. A horse that is airborne or riding something keeps its stored
     * position, so landing in the same block does nothing. The disk replaces the layer one block
     * below with frosted ice where that layer holds water, has air above it and is unobstructed.
     */
    private static void tickFrostStep(AbstractHorse horse) {
        if (!(horse.level() instanceof ServerLevel level)) {
            return;
        }

        ItemStack shoe = HorseshoeAccess.get(horse);
        if (HorseshoeEnchantments.effectiveLevel(level, shoe, HorseshoeEnchantments.FROST_STEP) <= 0) {
            forgetFrostPosition(horse);
            return;
        }

        if (!horse.onGround() || horse.isPassenger()) {
            return;
        }

        BlockPos pos = horse.blockPosition();
        // Repeated ticks in one block apply the disk only once.
        if (pos.equals(LAST_FROST_POS.get(horse))) {
            return;
        }
        LAST_FROST_POS.put(horse, pos);
        // Frosted ice in the layer the disk replaces, counted before and after it is applied.
        LongSupplier frostedIce = () -> BlockPos.betweenClosedStream(pos.offset(-4, -1, -4), pos.offset(4, -1, 4))
                .filter(near -> level.getBlockState(near).is(Blocks.FROSTED_ICE)).count();
        // Counted before the disk so that a rise in the count shows new ice was made.
        long frostedBefore = frostedIce.getAsLong();
        FrostDisk.DISK.apply(level, FROST_WALKER_EQUIVALENT_LEVEL,
                new EnchantedItemInUse(shoe, null, horse, ignored -> {
                }), horse, horse.position());
        // Durability is charged only if the step froze water and the horse ends up over frosted
        // ice. A step that froze nothing therefore costs nothing.
        if (frostedIce.getAsLong() > frostedBefore) {
            onFrostStepFroze(horse);
        }
    }

    public static boolean isTrackingFrostPosition(AbstractHorse horse) {
        return LAST_FROST_POS.containsKey(horse);
    }

    /**
     * A client-side call does nothing, since entries are only made on the server.
     */
    private static void forgetFrostPosition(AbstractHorse horse) {
        if (!horse.level().isClientSide()) {
            LAST_FROST_POS.remove(horse);
        }
    }

    /**
     * Needs frosted ice under the horse's own footprint, and the FROST window allows at most one
     * charge per 20 ticks.
     */
    private static void onFrostStepFroze(AbstractHorse horse) {
        if (!HorseshoeDurabilityHandler.isOverFrostedIce(horse)) {
            return;
        }

        HorseshoeDurabilityHandler.consume(
                horse, HorseshoeDurabilityHandler.Trigger.FROST_STEP_FREEZING);
    }

    /**
     * Runs on both sides and needs lava in the block at the horse's feet. Example: feet y 64 and
     * fluid height 0.9 give surface 64.9. At y 64.3 the depth of 0.6 sinks the horse slowly, while
     * at y 64.5 the horse is held up.
     */
    private static void tickLavaWalker(AbstractHorse horse) {
        if (horse.isPassenger()
                || horse.noPhysics
                || level(horse, HorseshoeEnchantments.LAVA_WALKER) <= 0) {
            return;
        }

        Level level = horse.level();
        BlockPos feet = horse.blockPosition();
        FluidState fluid = level.getFluidState(feet);
        if (!fluid.is(FluidTags.LAVA)) {
            return;
        }

        // Position and velocity are changed only where this is true; fall-distance reset and
        // charging do not depend on it.
        boolean controlsMotion = horse.canSimulateMovement();
        Vec3 velocity = horse.getDeltaMovement();
        double surfaceY = feet.getY() + fluid.getHeight(level, feet);
        double y = horse.getY();
        boolean overDeepLava = level.getFluidState(feet.above()).is(FluidTags.LAVA);
        if (overDeepLava || surfaceY - y > LAVA_STAND_MAX_DEPTH) {
            if (controlsMotion) {
                // Halving velocity and adding 0.05 upward slows sinking, and this deep-lava path
                // never charges durability.
                horse.setDeltaMovement(velocity.scale(0.5D).add(0.0D, 0.05D, 0.0D));
            }
            return;
        }

        if (y > surfaceY + LAVA_SURFACE_EPSILON) {
            return;
        }

        if (controlsMotion) {
            if (y < surfaceY) {
                // Snaps a horse slightly below the surface up onto it, then stops downward motion
                // so it does not sink again next tick.
                horse.setPos(horse.getX(), surfaceY, horse.getZ());
            }
            if (velocity.y < 0.0D) {
                horse.setDeltaMovement(velocity.x, 0.0D, velocity.z);
            }
            horse.setOnGround(true);
        }
        horse.resetFallDistance();

        if (!level.isClientSide()) {
            // Charged on the HEAT channel, so constant support costs at most one point per 20
            // ticks, shared with fire negation.
            onLavaWalkerSupported(horse);
        }
    }

    private static void onLavaWalkerSupported(AbstractHorse horse) {
        HorseshoeDurabilityHandler.consume(
                horse, HorseshoeDurabilityHandler.Trigger.LAVA_WALKER_SUPPORT);
    }
}
