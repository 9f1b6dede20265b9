/*
 * Charges the worn horseshoe one durability point per qualifying trigger, and lets a rider's
 * picked-up experience repair a shoe that carries the repair-with-XP effect. Heat and frost
 * triggers are throttled per horse through game-tick stamps in the horse's persistent data, while
 * riding wear builds up ground distance across ticks in the same data before charging. Experience
 * repair needs two player events in order: the pickup event stamps the current tick, and a
 * positive XP change in that same tick is partly spent on the mount's shoe. The three listeners
 * are attached only after register is called.
 */
package com.velnolio.strideandsire.event;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

/** Applies one shared durability cost to the worn horseshoe. */
public final class HorseshoeDurabilityHandler {

    /**
     * A throttled channel charges at most once within this many game ticks, counted from its last
     * successful charge.
     */
    public static final int THROTTLE_TICKS = 20;
    /**
     * Each full 100 blocks of ridden, grounded horizontal travel costs one point.
     */
    public static final int RIDING_BLOCKS_PER_POINT = 100;
    /**
     * A per-tick move longer than this is skipped as a jump in position rather than travel.
     */
    public static final double MAX_RIDING_STEP = 8.0D;

    /**
     * Horse persistent-data keys: the position seen on the previous tick and the distance carried
     * toward the next point.
     */
    private static final String RIDE_LAST_X_KEY = "strideandsire.riding_wear.last_x";
    private static final String RIDE_LAST_Z_KEY = "strideandsire.riding_wear.last_z";
    private static final String RIDE_DISTANCE_KEY = "strideandsire.riding_wear.distance";

    /**
     * Player persistent-data key holding the game tick of the last XP orb pickup.
     */
    private static final String PICKUP_TICK_KEY = "strideandsire.xp_orb_pickup_tick";

    /**
     * NONE is never throttled; HEAT and FROST each keep their own stamp, so every HEAT trigger
     * shares one 20-tick window.
     */
    public enum Channel {
        NONE,
        HEAT,
        FROST;

        /**
         * HEAT, for example, maps to the key ending in ".heat".
         */
        String key() {
            return "strideandsire.durability_throttle."
                    + name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Trigger {
        FEATHER_STEP_FALL(Channel.NONE),
        FIRE_NEGATED(Channel.HEAT),
        FROST_STEP_FREEZING(Channel.FROST),
        LAVA_WALKER_SUPPORT(Channel.HEAT),
        RIDING(Channel.NONE);

        private final Channel channel;

        Trigger(Channel channel) {
            this.channel = channel;
        }

        public Channel channel() {
            return this.channel;
        }
    }

    private HorseshoeDurabilityHandler() {
    }

    public static void register() {
        PlayerXpEvent.PickupXp.BUS.addListener(HorseshoeDurabilityHandler::onPickupXp);
        PlayerXpEvent.XpChange.BUS.addListener(HorseshoeDurabilityHandler::onXpChange);
        LivingEvent.LivingTickEvent.BUS.addListener(HorseshoeDurabilityHandler::onLivingTick);
    }

    /**
     * Returns true only when a point was actually charged; a client-side horse, an empty or
     * undamageable shoe, or a closed throttle window returns false with no change.
     */
    public static boolean consume(AbstractHorse horse, Trigger trigger) {
        if (!(horse.level() instanceof ServerLevel level)) {
            return false;
        }

        ItemStack shoe = HorseshoeAccess.get(horse);
        if (shoe.isEmpty() || !shoe.isDamageableItem()) {
            return false;
        }

        if (trigger.channel() != Channel.NONE) {
            if (!tryOpenWindow(horse, trigger.channel(), level.getGameTime())) {
                return false;
            }
        }

        damage(horse, level, shoe, 1);
        return true;
    }

    /**
     * Rejected calls leave the stamp alone. Example: stamp 100, now 119 gives 19 < 20 and is
     * refused; now 120 is accepted and the stamp becomes 120. If now is earlier than the stamp,
     * the window opens.
     */
    private static boolean tryOpenWindow(AbstractHorse horse, Channel channel, long now) {
        CompoundTag data = horse.getPersistentData();
        String key = channel.key();

        if (data.contains(key)) {
            long lastTick = data.getLongOr(key, Long.MIN_VALUE);
            if (now >= lastTick && now - lastTick < THROTTLE_TICKS) {
                return false;
            }
        }

        data.putLong(key, now);
        return true;
    }

    private static void damage(AbstractHorse horse, ServerLevel level, ItemStack shoe, int amount) {
        // The callback runs only when this damage breaks the shoe, so effects play once at the
        // moment of breaking.
        shoe.hurtAndBreak(amount, level, null, broken -> playBreakEffects(horse, level, broken));
        // The stack may be reduced to empty; store ItemStack.EMPTY in that case.
        HorseshoeAccess.set(horse, shoe.isEmpty() ? ItemStack.EMPTY : shoe);
    }

    /**
     * Volume is 0.8 and pitch is random in 0.8 to 1.2; a silent horse gets no sound, but particles
     * always spawn.
     */
    private static void playBreakEffects(AbstractHorse horse, ServerLevel level, ItemStack broken) {
        if (!horse.isSilent()) {
            // Prefer the shoe's own break sound when its component sets one.
            Holder<SoundEvent> customBreakSound = broken.get(DataComponents.BREAK_SOUND);
            level.playSound(null, horse.getX(), horse.getY(), horse.getZ(),
                    customBreakSound != null ? customBreakSound : SoundEvents.ITEM_BREAK,
                    horse.getSoundSource(), 0.8F, 0.8F + horse.getRandom().nextFloat() * 0.4F);
        }
        horse.spawnItemParticles(broken, 5);
    }

    /**
     * Checks the block layer just below the box; the 0.001 offset picks the block under a horse
     * standing exactly on a block top. Subtracting 1.0E-7 from each max edge keeps a box ending
     * exactly on a boundary out of the next column: minX 10.0 and maxX 11.0 give columns 10 to 10.
     */
    public static boolean isOverFrostedIce(AbstractHorse horse) {
        AABB box = horse.getBoundingBox();
        int sampleY = Mth.floor(box.minY - 0.001D);
        for (BlockPos pos : BlockPos.betweenClosed(
                Mth.floor(box.minX), sampleY, Mth.floor(box.minZ),
                Mth.floor(box.maxX - 1.0E-7D), sampleY, Mth.floor(box.maxZ - 1.0E-7D))) {
            if (horse.level().getBlockState(pos).is(Blocks.FROSTED_ICE)) {
                return true;
            }
        }
        return false;
    }

    private static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof AbstractHorse horse
                && !horse.level().isClientSide() && HorseshoeAccess.isEligible(horse)) {
            tickRidingWear(horse);
        }
    }

    /**
     * With no living horse or damageable shoe, tracking is cleared so a later return does not
     * count the gap as one step. The position is stored every tick, even for uncounted steps.
     * Example: carried 99.5 plus a step of 0.7 gives 100.2, charges one point and keeps 0.2.
     * Because a step is at most 8, one tick charges at most once.
     */
    public static void tickRidingWear(AbstractHorse horse) {
        CompoundTag data = horse.getPersistentData();
        ItemStack shoe = HorseshoeAccess.get(horse);
        if (!horse.isAlive() || shoe.isEmpty() || !shoe.isDamageableItem()) {
            data.remove(RIDE_LAST_X_KEY);
            data.remove(RIDE_LAST_Z_KEY);
            data.remove(RIDE_DISTANCE_KEY);
            return;
        }

        double x = horse.getX();
        double z = horse.getZ();
        boolean hasLast = data.contains(RIDE_LAST_X_KEY) && data.contains(RIDE_LAST_Z_KEY);
        // The first tick after reset has no previous position, gives step 0 and only records the
        // position.
        double step = hasLast
                ? Math.hypot(x - data.getDoubleOr(RIDE_LAST_X_KEY, x),
                             z - data.getDoubleOr(RIDE_LAST_Z_KEY, z))
                : 0.0D;
        data.putDouble(RIDE_LAST_X_KEY, x);
        data.putDouble(RIDE_LAST_Z_KEY, z);
        if (step <= 0.0D || step > MAX_RIDING_STEP
                || horse.getControllingPassenger() == null || !horse.onGround()) {
            return;
        }

        double distance = data.getDoubleOr(RIDE_DISTANCE_KEY, 0.0D) + step;
        if (distance >= RIDING_BLOCKS_PER_POINT) {
            distance -= RIDING_BLOCKS_PER_POINT;
            data.putDouble(RIDE_DISTANCE_KEY, distance);
            consume(horse, Trigger.RIDING);
        } else {
            data.putDouble(RIDE_DISTANCE_KEY, distance);
        }
    }

    private static void onPickupXp(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();
        if (!player.level().isClientSide()) {
            player.getPersistentData().putLong(PICKUP_TICK_KEY, player.level().getGameTime());
        }
    }

    /**
     * Only a positive XP change in the same tick as an orb pickup, by a player riding an
     * AbstractHorse, is redirected. The XP added becomes what repairWithXp leaves over.
     */
    private static void onXpChange(PlayerXpEvent.XpChange event) {
        Player player = event.getEntity();
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        int amount = event.getAmount();
        if (amount <= 0) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        if (!data.contains(PICKUP_TICK_KEY)) {
            return;
        }
        long pickupTick = data.getLongOr(PICKUP_TICK_KEY, Long.MIN_VALUE);
        // The stamp is removed before the tick comparison, so a stale stamp is cleared and one
        // pickup affects at most one change.
        data.remove(PICKUP_TICK_KEY);

        if (pickupTick != level.getGameTime()) {
            return;
        }

        Entity vehicle = player.getVehicle();
        if (!(vehicle instanceof AbstractHorse horse)) {
            return;
        }

        event.setAmount(repairWithXp(horse, level, amount));
    }

    /**
     * Returns the XP left for the player. Example: amount 5, 10 repairable points, damage 4 gives
     * points 4 and leaves 5 - 4*5/10 = 3. points > 0 implies repairable > 0, so the division is
     * never by zero.
     */
    public static int repairWithXp(AbstractHorse horse, ServerLevel level, int amount) {
        ItemStack shoe = HorseshoeAccess.get(horse);
        if (shoe.isEmpty() || !shoe.isDamaged()
                || !EnchantmentHelper.has(shoe, EnchantmentEffectComponents.REPAIR_WITH_XP)) {
            return amount;
        }

        int repairable = EnchantmentHelper.modifyDurabilityToRepairFromXp(level, shoe, amount);
        int points = Math.min(repairable, shoe.getDamageValue());
        if (points <= 0) {
            return amount;
        }
        shoe.setDamageValue(shoe.getDamageValue() - points);
        // The stack is written back after changing its damage.
        HorseshoeAccess.set(horse, shoe);

        return Math.max(0, amount - points * amount / repairable);
    }
}
