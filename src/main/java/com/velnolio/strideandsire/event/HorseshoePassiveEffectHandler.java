/*
 * Gives gold and netherite horseshoes their passive effects from whatever shoe is currently worn.
 * A gold shoe adds a transient 10% base movement-speed modifier, which refreshGoldSpeedModifier
 * adds or removes to match the shoe, and which is restored when a horse joins a server level. A
 * gold shoe, or the saddlebag's gold bonus, also stops piglins from picking the rider as a
 * behaviour target unless they are angry at that player or universally angry. A netherite shoe
 * cancels fire damage to the horse, puts out its fire and charges the shoe on the throttled HEAT
 * channel.
 */
package com.velnolio.strideandsire.event;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeItem;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeMaterial;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/**
 * Applies the passive effects of gold and netherite horseshoes. Every rule is read from the
 * currently worn shoe, and the transient speed modifier is corrected when the shoe changes.
 */
public final class HorseshoePassiveEffectHandler {
    /**
     * Used both to test whether the bonus is present and to remove it.
     */
    public static final Identifier GOLD_SPEED_MODIFIER_ID = Identifier.fromNamespaceAndPath(
            "strideandsire", "gold_horseshoe_speed");
    public static final double GOLD_SPEED_BONUS = 0.10D;

    /**
     * ADD_MULTIPLIED_BASE adds 10% of the base value, e.g. base 0.225 gains 0.0225. A transient
     * modifier is not saved, so it is re-added when the horse joins a level.
     */
    private static final AttributeModifier GOLD_SPEED_MODIFIER = new AttributeModifier(
            GOLD_SPEED_MODIFIER_ID,
            GOLD_SPEED_BONUS,
            AttributeModifier.Operation.ADD_MULTIPLIED_BASE
    );

    private HorseshoePassiveEffectHandler() {
    }

    public static void register() {
        EntityJoinLevelEvent.BUS.addListener(HorseshoePassiveEffectHandler::onJoinLevel);
        LivingAttackEvent.BUS.addListener(HorseshoePassiveEffectHandler::onLivingAttack);
        LivingChangeTargetEvent.BUS.addListener(HorseshoePassiveEffectHandler::onChangeTarget);
    }

    /**
     * Empty when the worn stack, including an empty one, is not a HorseshoeItem, so both passive
     * checks then give false.
     */
    private static Optional<HorseshoeMaterial> materialOf(AbstractHorse horse) {
        ItemStack shoe = HorseshoeAccess.get(horse);
        return shoe.getItem() instanceof HorseshoeItem item
                ? Optional.of(item.getMaterial()) : Optional.empty();
    }

    private static boolean hasGoldPassive(AbstractHorse horse) {
        return materialOf(horse).map(HorseshoeMaterial::hasGoldPassive).orElse(false);
    }

    private static boolean hasNetheritePassive(AbstractHorse horse) {
        return materialOf(horse).map(HorseshoeMaterial::hasNetheritePassive).orElse(false);
    }

    /** Add or remove the gold speed bonus on the horse's movement speed attribute. */
    public static void refreshGoldSpeedModifier(AbstractHorse horse) {
        // Changes the attribute only when wanted and present differ, so repeated calls do nothing
        // and the modifier is never added twice; horses without the attribute are skipped.
        AttributeInstance speed = horse.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) {
            return;
        }

        boolean wanted = hasGoldPassive(horse);
        boolean present = speed.hasModifier(GOLD_SPEED_MODIFIER_ID);
        if (wanted && !present) {
            speed.addTransientModifier(GOLD_SPEED_MODIFIER);
        } else if (!wanted && present) {
            speed.removeModifier(GOLD_SPEED_MODIFIER_ID);
        }
    }

    /**
     * Server-side eligible horses get the transient bonus back after loading or spawning.
     */
    private static void onJoinLevel(EntityJoinLevelEvent event) {
        if (!event.getLevel().isClientSide()
                && event.getEntity() instanceof AbstractHorse horse
                && HorseshoeAccess.isEligible(horse)) {
            refreshGoldSpeedModifier(horse);
        }
    }

    /**
     * False whenever the player is not riding an AbstractHorse.
     */
    public static boolean mountMakesPiglinsNeutral(Player player) {
        // Either a gold horseshoe or the saddlebag's gold bonus on the mount keeps piglins neutral.
        return player.getVehicle() instanceof AbstractHorse horse
                && (hasGoldPassive(horse)
                        || SaddlebagBonusEffectHandler.hasGoldPiglinPassive(horse));
    }

    /**
     * True only for a piglin targeting a player whose mount qualifies, when the piglin has no
     * universal anger and no anger memory for this player's UUID. Example: a piglin angry at some
     * other player is still suppressed against this one. A null memory result is treated as
     * absent.
     */
    public static boolean shouldSuppressPiglinTarget(LivingEntity attacker, LivingEntity target) {
        if (!(attacker instanceof Piglin piglin)
                || !(target instanceof Player player)
                || !mountMakesPiglinsNeutral(player)) {
            return false;
        }

        // Universal anger still counts as real anger, so keep the target.
        Brain<Piglin> brain = piglin.getBrain();
        Optional<Boolean> universalAnger = brain.getMemoryInternal(MemoryModuleType.UNIVERSAL_ANGER);
        if (universalAnger != null && universalAnger.isPresent()) {
            return false;
        }

        // Keep the target only if this piglin remembers being angry at this very player.
        Optional<UUID> angryAt = brain.getMemoryInternal(MemoryModuleType.ANGRY_AT);
        return angryAt == null || angryAt.isEmpty() || !angryAt.get().equals(player.getUUID());
    }

    private static boolean onChangeTarget(LivingChangeTargetEvent event) {
        // Only behaviour-target changes are considered; returning true cancels the change.
        return event.getTargetType() == LivingChangeTargetEvent.LivingTargetType.BEHAVIOR_TARGET
                && shouldSuppressPiglinTarget(event.getEntity(), event.getNewTarget());
    }

    public static boolean negatesFireDamage(LivingEntity entity, DamageSource source) {
        return entity instanceof AbstractHorse horse
                && source.is(DamageTypeTags.IS_FIRE)
                && hasNetheritePassive(horse);
    }

    /**
     * The cast holds because negatesFireDamage is true only for an AbstractHorse. Returning true
     * cancels the attack, and the fire is also put out. Charging goes through the HEAT window
     * shared with Lava Walker.
     */
    private static boolean onLivingAttack(LivingAttackEvent event) {
        if (!negatesFireDamage(event.getEntity(), event.getSource())) {
            return false;
        }

        AbstractHorse horse = (AbstractHorse) event.getEntity();
        horse.clearFire();
        onFireDamageNegated(horse, event.getSource(), event.getAmount());
        return true;
    }

    private static void onFireDamageNegated(
            AbstractHorse horse, DamageSource source, float amount) {
        HorseshoeDurabilityHandler.consume(horse, HorseshoeDurabilityHandler.Trigger.FIRE_NEGATED);
    }
}
