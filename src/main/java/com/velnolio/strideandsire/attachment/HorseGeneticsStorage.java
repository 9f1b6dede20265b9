/*
 * Binds HorseGeneticsAttachment to the ModAttachments.GENETICS capability by giving the shared
 * HorseEquipmentStorage base the attachment's codec and its EMPTY instance.
 */
package com.velnolio.strideandsire.attachment;

import com.velnolio.strideandsire.registry.ModAttachments;

import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.common.capabilities.Capability;

/** Capability backend for {@link HorseGeneticsAttachment}. */
@AutoRegisterCapability
public final class HorseGeneticsStorage extends HorseEquipmentStorage<HorseGeneticsAttachment> {

    public HorseGeneticsStorage() {
        super(HorseGeneticsAttachment.CODEC, HorseGeneticsAttachment.EMPTY);
    }

    @Override
    protected Capability<?> capability() {
        return ModAttachments.GENETICS;
    }
}
