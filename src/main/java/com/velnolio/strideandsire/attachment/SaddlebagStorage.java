/*
 * Binds SaddlebagAttachment to the ModAttachments.SADDLEBAG capability by giving
 * HorseEquipmentStorage its codec and EMPTY instance.
 */
package com.velnolio.strideandsire.attachment;

import com.velnolio.strideandsire.registry.ModAttachments;

import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.common.capabilities.Capability;

/** Capability backend for {@link SaddlebagAttachment}. */
@AutoRegisterCapability
public final class SaddlebagStorage extends HorseEquipmentStorage<SaddlebagAttachment> {

    public SaddlebagStorage() {
        super(SaddlebagAttachment.CODEC, SaddlebagAttachment.EMPTY);
    }

    @Override
    protected Capability<?> capability() {
        return ModAttachments.SADDLEBAG;
    }
}
