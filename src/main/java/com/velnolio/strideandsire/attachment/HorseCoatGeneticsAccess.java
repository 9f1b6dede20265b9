/*
 * Reads and writes coat genetics for horses through their capability storage. Reads fall back to
 * EMPTY when the horse has no storage. Writes made on the server to a horse already in the level
 * are followed by a sync packet to tracking clients. Callers therefore go through set, not the
 * storage, to keep clients in step.
 */
package com.velnolio.strideandsire.attachment;

import com.velnolio.strideandsire.network.HorseCoatGeneticsSyncPacket;
import com.velnolio.strideandsire.registry.ModAttachments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

import org.jspecify.annotations.Nullable;

/** Single entry point for coat genetics reads and writes. */
public final class HorseCoatGeneticsAccess {
    private HorseCoatGeneticsAccess() {
    }

    public static boolean isEligible(@Nullable final Entity entity) {
        // The entity type is compared exactly, so any entity whose type is not EntityTypes.HORSE
        // is rejected even if it is some kind of horse.
        return entity != null && entity.getType() == EntityTypes.HORSE;
    }

    public static boolean isEligible(@Nullable final AbstractHorse horse) {
        return horse != null && horse.getType() == EntityTypes.HORSE;
    }

    public static HorseCoatGeneticsAttachment get(final AbstractHorse horse) {
        final HorseCoatGeneticsStorage storage = storage(horse);
        // An ineligible horse, or one whose capability is absent, reads as EMPTY, so callers never
        // receive null.
        return storage == null ? HorseCoatGeneticsAttachment.EMPTY : storage.value();
    }

    public static void set(final AbstractHorse horse, final HorseCoatGeneticsAttachment attachment) {
        final HorseCoatGeneticsStorage storage = storage(horse);
        if (storage == null) {
            return;
        }
        // A null attachment is stored as EMPTY, so the storage never holds null.
        storage.setValue(attachment == null ? HorseCoatGeneticsAttachment.EMPTY : attachment);
        // A horse still loading or not yet added has no trackers; its state reaches clients later
        // through the start-tracking sync in HorseEquipmentEvents.
        if (!horse.level().isClientSide() && horse.isAddedToLevel()) {
            HorseCoatGeneticsSyncPacket.sendToTracking(horse);
        }
    }

    // Returns the horse's storage, or null for anything that isn't exactly a horse.
    private static @Nullable HorseCoatGeneticsStorage storage(final AbstractHorse horse) {
        if (!isEligible(horse)) {
            return null;
        }
        return horse.getCapability(ModAttachments.COAT_GENETICS).resolve().orElse(null);
    }
}
