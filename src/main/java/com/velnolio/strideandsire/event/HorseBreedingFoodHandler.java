package com.velnolio.strideandsire.event;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.item.genetics.BreedingDietItem;

import java.lang.reflect.Method;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Lets eligible horses be fed glistering melon slices: healing, ageing up babies, putting ready
 * tamed adults into love, or adding temper to untamed horses.
 *
 * <p>The feeding itself happens on the server; the client side only shows the baby particles and
 * reports success so the interaction is consumed.
 */
public final class HorseBreedingFoodHandler {
    /**
     * 4.0 health is two hearts per melon.
     */
    private static final float GLISTERING_MELON_HEAL_AMOUNT = 4.0F;
    private static final int GLISTERING_MELON_AGE_UP_SECONDS = 60;
    private static final int GLISTERING_MELON_TEMPER = 3;

    // Reflective handle on AbstractHorse#eating(), which is not public.
    private static final Method EATING_METHOD = eatingMethod();

    private HorseBreedingFoodHandler() {}

    public static void register() {
        PlayerInteractEvent.EntityInteractSpecific.BUS.addListener(HorseBreedingFoodHandler::onEntityInteractSpecific);
    }

    /** Whether {@code horse} would eat a glistering melon (heal, age up, breed, or tame progress). */
    public static boolean wouldEat(AbstractHorse horse) {
        // Keep these conditions in step with feedGlisteringMelon; the client uses them to predict
        // whether the server will feed.
        if (horse.getHealth() < horse.getMaxHealth()) {
            return true;
        }
        if (horse.isBaby() && !horse.isAgeLocked()) {
            return true;
        }
        if (!horse.isBaby() && horse.isTamed() && horse.getAge() == 0 && !horse.isInLove()) {
            return true;
        }
        // On the client the temper limit is skipped, so any untamed horse counts as willing; the
        // server then checks the real temper.
        return !horse.isTamed() && (horse.level().isClientSide() || horse.getTemper() < horse.getMaxTemper());
    }

    /**
     * Feeds a glistering melon slice to {@code horse} on the server: heals a wounded horse, ages up a
     * baby by at least one minute, records the diet item and puts a ready tamed adult into love, or,
     * if none of these applied, adds temper to an untamed horse. The melon is consumed only when the
     * horse actually ate.
     *
     * @return {@code true} when the horse was fed (the melon is consumed)
     */
    public static boolean feedGlisteringMelon(AbstractHorse horse, Player player, ItemStack stack) {
        // The client-side guard makes this a no-op when called off the server.
        if (!HorseshoeAccess.isEligible(horse) || !stack.is(Items.GLISTERING_MELON_SLICE)
                || !horse.isAlive() || horse.level().isClientSide()) {
            return false;
        }
        boolean ate = false;
        // Heal, age-up and love are independent, so one melon can do several at once.
        if (horse.getHealth() < horse.getMaxHealth()) {
            horse.heal(GLISTERING_MELON_HEAL_AMOUNT);
            ate = true;
        }
        if (horse.isBaby() && !horse.isAgeLocked()) {
            // Age is negative for babies, hence the negation. The result is at least 60 seconds: a
            // vanilla value of 12 becomes 60, while 120 stays 120.
            int speedUp = Math.max(GLISTERING_MELON_AGE_UP_SECONDS, AgeableMob.getSpeedUpSecondsWhenFeeding(-horse.getAge()));
            horse.ageUp(speedUp, true);
            ate = true;
        }
        // This runs after the age-up, so it sees the age already changed by this same melon.
        if (!horse.isBaby() && horse.isTamed() && horse.getAge() == 0 && !horse.isInLove()) {
            ate = true;
            HorseBreedingGeneticsHandler.recordDietItem(horse, BreedingDietItem.GLISTERING_MELON);
            horse.setInLove(player);
        }
        // Temper is added only when nothing else happened.
        if (!ate && !horse.isTamed() && horse.getTemper() < horse.getMaxTemper()) {
            horse.modifyTemper(GLISTERING_MELON_TEMPER);
            ate = true;
        }
        // Effects, the game event and consumption all happen only when the horse ate.
        if (ate) {
            playEatingEffects(horse);
            horse.gameEvent(GameEvent.EAT, player);
            stack.consume(1, player);
        }
        return ate;
    }

    private static void playEatingEffects(AbstractHorse horse) {
        // InvocationTargetException, covering anything thrown inside eating(), is rethrown as
        // IllegalStateException.
        try {
            EATING_METHOD.invoke(horse);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot invoke AbstractHorse.eating()", e);
        }
    }

    private static Method eatingMethod() {
        try {
            // Looked up once at class initialization, so a missing or inaccessible method stops
            // the class from loading instead of failing on each feeding. RuntimeException also
            // covers setAccessible failures.
            Method method = AbstractHorse.class.getDeclaredMethod("eating");
            method.setAccessible(true);
            return method;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("Cannot access AbstractHorse.eating()", e);
        }
    }

    /**
     * Handles a player using a glistering melon slice on an eligible, alive, unridden horse that is a
     * baby, untamed, or not being sneak-used. Cancels the interaction when the melon is eaten.
     */
    private static boolean onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (!(event.getTarget() instanceof AbstractHorse horse) || !HorseshoeAccess.isEligible(horse)) {
            return false;
        }
        Player player = event.getEntity();
        // && binds tighter than ||, so the sneak exclusion applies only to tamed adults. Babies
        // and untamed horses are fed even while sneaking.
        if (!horse.isAlive() || horse.isVehicle() || !horse.isBaby() && horse.isTamed() && player.isSecondaryUseActive()) {
            return false;
        }
        ItemStack stack = player.getItemInHand(event.getHand());
        if (!stack.is(Items.GLISTERING_MELON_SLICE)) {
            return false;
        }
        // The client cannot feed; it predicts with wouldEat so that a refused melon is not
        // consumed.
        if (event.getLevel().isClientSide()) {
            if (!wouldEat(horse)) {
                return false;
            }
            if (horse.isBaby() && !horse.isAgeLocked()) {
                horse.level()
                        .addParticle(
                                ParticleTypes.HAPPY_VILLAGER,
                                horse.getRandomX(1.0),
                                horse.getRandomY() + 0.5,
                                horse.getRandomZ(1.0),
                                0.0,
                                0.0,
                                0.0);
            }
            // The client reports SUCCESS and the server SUCCESS_SERVER.
            event.setCancellationResult(InteractionResult.SUCCESS);
            return true;
        }
        if (feedGlisteringMelon(horse, player, stack)) {
            event.setCancellationResult(InteractionResult.SUCCESS_SERVER);
            return true;
        }
        // Returning false leaves the event uncancelled so other handling proceeds.
        return false;
    }
}
