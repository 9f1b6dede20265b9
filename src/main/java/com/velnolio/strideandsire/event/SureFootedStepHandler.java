package com.velnolio.strideandsire.event;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.genetics.LineageTrait;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * Wires the {@link LineageTrait#SURE_FOOTED SURE_FOOTED} ability:
 * while the trait is manifest and the horse carries a player rider, its
 * {@code step_height} attribute is raised by {@link #SURE_FOOTED_STEP_BONUS}
 * blocks.
 *
 * <p>Applied reactively from {@link #refreshStepHeight} on every join-level
 * and living tick. The controlling-passenger check keeps riderless horses
 * at their normal step height.
 */
public final class SureFootedStepHandler {

    public static final Identifier SURE_FOOTED_STEP_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("strideandsire", "sure_footed_step");

    /** Extra step height, in blocks, granted while the bonus applies. */
    public static final double SURE_FOOTED_STEP_BONUS = 0.5;

    /**
     * One shared instance is used everywhere. Presence and removal go by the id alone.
     */
    private static final AttributeModifier SURE_FOOTED_STEP_MODIFIER = new AttributeModifier(
            SURE_FOOTED_STEP_MODIFIER_ID,
            SURE_FOOTED_STEP_BONUS,
            AttributeModifier.Operation.ADD_VALUE);

    private SureFootedStepHandler() {
    }

    public static void register() {
        EntityJoinLevelEvent.BUS.addListener(SureFootedStepHandler::onJoinLevel);
        LivingEvent.LivingTickEvent.BUS.addListener(SureFootedStepHandler::onLivingTick);
    }

    /** Whether {@code horse} currently benefits from SURE_FOOTED. */
    public static boolean shouldHaveBonus(AbstractHorse horse) {
        // A mob rider or no rider means no bonus, even when the trait is manifest.
        return HorseGeneticsAccess.hasManifest(horse, LineageTrait.SURE_FOOTED)
                && horse.getControllingPassenger() instanceof Player;
    }

    /** Syncs the step-height modifier with {@link #shouldHaveBonus} in both directions. */
    public static void refreshStepHeight(AbstractHorse horse) {
        AttributeInstance stepHeight = horse.getAttribute(Attributes.STEP_HEIGHT);
        // Some entities lack this attribute; they are simply left alone.
        if (stepHeight == null) {
            return;
        }
        boolean wanted = shouldHaveBonus(horse);
        // Adding a modifier whose id is already applied is rejected by the attribute. Checking
        // presence first also makes the per-tick call a no-op once synced.
        boolean present = stepHeight.hasModifier(SURE_FOOTED_STEP_MODIFIER_ID);
        if (wanted && !present) {
            // The modifier is transient, so it is never saved. After a load, the join-level
            // refresh re-adds it when still wanted. ADD_VALUE example: a base of 1.0 becomes 1.5.
            stepHeight.addTransientModifier(SURE_FOOTED_STEP_MODIFIER);
        } else if (!wanted && present) {
            stepHeight.removeModifier(SURE_FOOTED_STEP_MODIFIER_ID);
        }
    }

    private static void onJoinLevel(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof AbstractHorse horse && HorseshoeAccess.isEligible(horse)) {
            refreshStepHeight(horse);
        }
    }

    private static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // This has no side check, so the sync runs on every tick wherever the event fires, client
        // or server.
        if (event.getEntity() instanceof AbstractHorse horse && HorseshoeAccess.isEligible(horse)) {
            refreshStepHeight(horse);
        }
    }
}
