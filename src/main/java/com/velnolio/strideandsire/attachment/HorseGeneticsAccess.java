/*
 * Reads and writes lineage-trait genetics for entities that pass the horseshoe eligibility rule.
 * Reads fall back to EMPTY when the horse has no storage. Every write replaces the whole
 * attachment, asks SureFootedStepHandler to refresh the horse's step height, and on the server
 * sends a sync packet to tracking clients.
 */
package com.velnolio.strideandsire.attachment;

import com.velnolio.strideandsire.event.SureFootedStepHandler;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.network.HorseGeneticsSyncPacket;
import com.velnolio.strideandsire.registry.ModAttachments;

import net.minecraft.world.entity.animal.equine.AbstractHorse;

public final class HorseGeneticsAccess {
    private HorseGeneticsAccess() {
    }

    public static HorseGeneticsAttachment get(final AbstractHorse horse) {
        final HorseGeneticsStorage storage = storage(horse);
        return storage == null ? HorseGeneticsAttachment.EMPTY : storage.value();
    }

    public static TraitState getState(final AbstractHorse horse, final LineageTrait trait) {
        // For a horse without storage this reads from EMPTY, so a trait state is always returned.
        return get(horse).state(trait);
    }

    public static boolean hasManifest(final AbstractHorse horse, final LineageTrait trait) {
        return get(horse).isManifest(trait);
    }

    public static void set(final AbstractHorse horse, final LineageTrait trait, final TraitState state) {
        final HorseGeneticsStorage storage = storage(horse);
        if (storage == null) {
            return;
        }

        set(horse, storage.value().with(trait, state));
    }

    public static void set(final AbstractHorse horse, final HorseGeneticsAttachment attachment) {
        final HorseGeneticsStorage storage = storage(horse);
        if (storage == null) {
            return;
        }

        storage.setValue(attachment == null ? HorseGeneticsAttachment.EMPTY : attachment);
        // Step height is refreshed on both sides; only the sync packet is limited to the server.
        SureFootedStepHandler.refreshStepHeight(horse);
        if (!horse.level().isClientSide()) {
            HorseGeneticsSyncPacket.sendToTracking(horse);
        }
    }

    private static HorseGeneticsStorage storage(final AbstractHorse horse) {
        // This reuses the horseshoe rule, so genetics storage is looked up on the same entities
        // that HorseEquipmentEvents.attach gives horseshoe storage.
        if (!HorseshoeAccess.isEligible(horse)) {
            return null;
        }

        return horse.getCapability(ModAttachments.GENETICS).resolve().orElse(null);
    }
}
