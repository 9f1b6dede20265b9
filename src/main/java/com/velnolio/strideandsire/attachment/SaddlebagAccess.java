/*
 * Static helpers that read and replace the saddlebag stack through the SADDLEBAG capability.
 * Eligibility comes from HorseshoeAccess.isEligible, so the same horses qualify for both slots. An
 * ineligible horse, or one without the capability, reads as ItemStack.EMPTY and ignores writes.
 * Unlike the horseshoe, setting a saddlebag refreshes no modifier.
 */
package com.velnolio.strideandsire.attachment;

import com.velnolio.strideandsire.network.HorseEquipmentSyncPacket;
import com.velnolio.strideandsire.registry.ModAttachments;

import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;

public final class SaddlebagAccess {

    private SaddlebagAccess() {
    }

    public static ItemStack get(AbstractHorse horse) {
        SaddlebagStorage storage = storage(horse);
        return storage == null ? ItemStack.EMPTY : storage.value().stack();
    }

    public static void set(AbstractHorse horse, ItemStack stack) {
        SaddlebagStorage storage = storage(horse);
        if (storage == null) {
            return;
        }
        storage.setValue(SaddlebagAttachment.of(stack));
        // Only the server broadcasts the new slot to tracking clients, so a client-side write
        // sends nothing.
        if (!horse.level().isClientSide()) {
            HorseEquipmentSyncPacket.sendToTracking(horse, HorseEquipmentSlot.SADDLEBAG);
        }
    }

    private static SaddlebagStorage storage(AbstractHorse horse) {
        if (!HorseshoeAccess.isEligible(horse)) {
            return null;
        }
        return horse.getCapability(ModAttachments.SADDLEBAG).resolve().orElse(null);
    }
}
