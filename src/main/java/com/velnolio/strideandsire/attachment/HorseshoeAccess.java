/*
 * Static helpers that read and replace the horseshoe stack through the HORSESHOE capability. Both
 * get and set go through storage. Storage yields null for camels, llamas, other non-eligible
 * entities, or a horse without the capability, so get then returns ItemStack.EMPTY and set does
 * nothing. A successful set stores the stack, recomputes the gold shoe speed modifier, and on the
 * server sends the slot to tracking clients.
 */
package com.velnolio.strideandsire.attachment;

import com.velnolio.strideandsire.event.HorseshoePassiveEffectHandler;
import com.velnolio.strideandsire.network.HorseEquipmentSyncPacket;
import com.velnolio.strideandsire.registry.ModAttachments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.item.ItemStack;

public final class HorseshoeAccess {

    private HorseshoeAccess() {
    }

    /**
     * True for {@link AbstractHorse}s other than camels and llamas.
     */
    public static boolean isEligible(Entity entity) {
        return entity instanceof AbstractHorse
                && !(entity instanceof Camel)
                && !(entity instanceof Llama);
    }

    public static ItemStack get(AbstractHorse horse) {
        HorseshoeStorage storage = storage(horse);
        return storage == null ? ItemStack.EMPTY : storage.value().stack();
    }

    public static void set(AbstractHorse horse, ItemStack stack) {
        HorseshoeStorage storage = storage(horse);
        if (storage == null) {
            return;
        }
        // of turns an empty stack into the shared HorseshoeAttachment.EMPTY.
        storage.setValue(HorseshoeAttachment.of(stack));
        // Re-apply the gold shoe's speed modifier for the new stack.
        HorseshoePassiveEffectHandler.refreshGoldSpeedModifier(horse);
        // The sync packet is sent only from the server side. A write made on the client changes
        // only the local copy and sends nothing.
        if (!horse.level().isClientSide()) {
            HorseEquipmentSyncPacket.sendToTracking(horse, HorseEquipmentSlot.HORSESHOE);
        }
    }

    private static HorseshoeStorage storage(AbstractHorse horse) {
        if (!isEligible(horse)) {
            return null;
        }
        // A missing capability resolves to null, which callers treat the same as an ineligible
        // entity.
        return horse.getCapability(ModAttachments.HORSESHOE).resolve().orElse(null);
    }
}
