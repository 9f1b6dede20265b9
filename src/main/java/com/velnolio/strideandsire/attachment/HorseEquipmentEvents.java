/*
 * Forge event wiring for per-horse data. When an entity's capabilities are attached, horseshoe,
 * saddlebag and genetics storage go on horseshoe-eligible entities, and coat-genetics storage goes
 * only on exact horses. When a server player starts tracking a horse, that player is sent each
 * piece of state that is not empty. On death, the horseshoe and saddlebag are taken out of storage
 * and added to the drop list. None of this happens unless register() has been called.
 */
package com.velnolio.strideandsire.attachment;

import com.velnolio.strideandsire.event.SaddlebagBonusEffectHandler;
import com.velnolio.strideandsire.network.HorseCoatGeneticsSyncPacket;
import com.velnolio.strideandsire.network.HorseEquipmentSyncPacket;
import com.velnolio.strideandsire.network.HorseGeneticsSyncPacket;
import com.velnolio.strideandsire.registry.ModAttachments;

import java.util.Collection;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class HorseEquipmentEvents {
    private HorseEquipmentEvents() {
    }

    public static void register() {
        AttachCapabilitiesEvent.Entities.BUS.addListener(HorseEquipmentEvents::attach);
        PlayerEvent.StartTracking.BUS.addListener(HorseEquipmentEvents::onStartTracking);
        LivingDropsEvent.BUS.addListener(HorseEquipmentEvents::onDrops);
    }

    private static void attach(final AttachCapabilitiesEvent.Entities event) {
        // Eligibility for these three storages follows the horseshoe rule; it is checked
        // separately from the coat-genetics rule below.
        if (HorseshoeAccess.isEligible(event.getObject())) {
            final HorseshoeStorage horseshoe = new HorseshoeStorage();
            event.addCapability(ModAttachments.HORSESHOE_ID, horseshoe);
            // Each storage's LazyOptional is invalidated along with the entity's capabilities, so
            // cached lookups stop resolving once the entity is gone.
            event.addListener(horseshoe::invalidate);
            final SaddlebagStorage saddlebag = new SaddlebagStorage();
            event.addCapability(ModAttachments.SADDLEBAG_ID, saddlebag);
            event.addListener(saddlebag::invalidate);
            final HorseGeneticsStorage genetics = new HorseGeneticsStorage();
            event.addCapability(ModAttachments.GENETICS_ID, genetics);
            event.addListener(genetics::invalidate);
        }
        // Gated to exactly EntityTypes.HORSE: donkeys, mules and skeleton horses never carry coat genetics.
        if (HorseCoatGeneticsAccess.isEligible(event.getObject())) {
            final HorseCoatGeneticsStorage coatGenetics = new HorseCoatGeneticsStorage();
            event.addCapability(ModAttachments.COAT_GENETICS_ID, coatGenetics);
            event.addListener(coatGenetics::invalidate);
        }
    }

    private static void onStartTracking(final PlayerEvent.StartTracking event) {
        // Only server players are sent packets, and only for horses.
        if (event.getTarget() instanceof AbstractHorse horse && event.getEntity() instanceof ServerPlayer player) {
            for (final HorseEquipmentSlot slot : HorseEquipmentSlot.values()) {
                // Empty slots and empty genetics are skipped, because a client's storage already
                // starts at the empty value.
                if (!slot.get(horse).isEmpty()) {
                    HorseEquipmentSyncPacket.sendTo(horse, slot, player);
                }
            }
            if (!HorseGeneticsAccess.get(horse).isEmpty()) {
                HorseGeneticsSyncPacket.sendTo(horse, player);
            }
            if (!HorseCoatGeneticsAccess.get(horse).isEmpty()) {
                HorseCoatGeneticsSyncPacket.sendTo(horse, player);
            }
        }
    }

    private static void onDrops(final LivingDropsEvent event) {
        // Both helpers return early when their slot is empty, so a horse without storage adds
        // nothing to the drops.
        if (!(event.getEntity() instanceof AbstractHorse horse)) {
            return;
        }
        dropHorseshoe(horse, event.getDrops());
        dropSaddlebag(horse, event.getSource(), event.getDrops());
    }

    private static void dropHorseshoe(final AbstractHorse horse, final Collection<ItemEntity> drops) {
        final ItemStack shoe = HorseshoeAccess.get(horse);
        if (shoe.isEmpty()) {
            return;
        }

        // The slot is cleared before the enchantment check, so a shoe with the prevent-drop effect
        // is removed rather than left on the dead horse.
        HorseshoeAccess.set(horse, ItemStack.EMPTY);
        // A shoe whose enchantments carry PREVENT_EQUIPMENT_DROP is not dropped, so it is lost.
        if (EnchantmentHelper.has(shoe, EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP)) {
            return;
        }

        drops.add(itemEntity(horse, shoe));
    }

    private static void dropSaddlebag(final AbstractHorse horse, final DamageSource source,
            final Collection<ItemEntity> drops) {
        final ItemStack bag = SaddlebagAccess.get(horse);
        if (bag.isEmpty()) {
            return;
        }

        // The slot is cleared first here too. The stack that drops comes from saddlebagDeathDrop
        // and can differ from the bag that was stored.
        SaddlebagAccess.set(horse, ItemStack.EMPTY);
        drops.add(itemEntity(horse, saddlebagDeathDrop(bag, source)));
    }

    // The saddlebag bonus handler decides what the bag leaves behind when the horse dies.
    static ItemStack saddlebagDeathDrop(final ItemStack bag, final DamageSource source) {
        return SaddlebagBonusEffectHandler.deathDrop(bag, source);
    }

    private static ItemEntity itemEntity(final AbstractHorse horse, final ItemStack stack) {
        final ItemEntity drop = new ItemEntity(horse.level(), horse.getX(), horse.getY(), horse.getZ(), stack);
        // The item gets the standard pickup delay, the same as other item entities spawned with
        // the default.
        drop.setDefaultPickUpDelay();
        return drop;
    }
}
